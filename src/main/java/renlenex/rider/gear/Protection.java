/*
 * Abstract garment that adds an injury protection value, set from protectionPercent and summed by
 * Loadout.getProtection.
 */
package renlenex.rider.gear;

public abstract class Protection extends Garment {
    protected float injuryProtection;

    public Protection(int partNumber, String name, int price, int weight, String cp, float levelStep, float protectionPercent, float effectivePartValue) {
        super(partNumber, name, price, weight, cp, levelStep, effectivePartValue);
        this.injuryProtection = protectionPercent;
    }

    public float getInjuryProtection() {
        return injuryProtection;
    }
}
