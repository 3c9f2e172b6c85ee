/*
 * Adds a defect risk, seeded from the constructor's effectiveValue and later replaced by level
 * values, which getEffectiveValue reports until quality reaches 1 and reports as 1 after that.
 */
package equipment;

public abstract class UpgradablePart extends EquipmentItem {
    protected float defectRisk;

    public UpgradablePart(int partNumber, String name, int price, int weight, String codePrefix, float levelStep, float effectiveValue, float quality) {
        super(partNumber, name, price, weight, codePrefix, levelStep, quality);
        defectRisk = effectiveValue;
    }

    public float getEffectiveValue() {
        if (quality >= 1) {
            return 1f;
        }
        return defectRisk;
    }
}
