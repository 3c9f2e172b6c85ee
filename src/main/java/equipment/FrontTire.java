/*
 * A front tire part with no per-level values: applyLevelValues returns false, so Component.upgrade
 * never raises its level, and applyUpgradeValue ignores every input.
 */
package equipment;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class FrontTire extends UpgradablePart {
    public FrontTire(int partNumber, String name, int price, int weight, String codePrefix, float levelStep, float effectiveValue, float quality) {
        super(partNumber, name, price, weight, codePrefix, levelStep, effectiveValue, quality);
    }

    @Override
    public Component clone() {
        // The copy receives only constructor arguments, so its level resets to 0 and its upgrades
        // are not carried over.
        return new FrontTire(getPartNumber(), getName(), getPrice(), getWeight(), codePrefix, getLevelStep(), getEffectiveValue(), getQuality());
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.FrontTire;
    }

    @Override
    public boolean applyLevelValues() {
        return false;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {}
}
