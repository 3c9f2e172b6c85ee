/*
 * A clutch chain part with no per-level values: applyLevelValues returns false, so
 * Component.upgrade never raises its level, and applyUpgradeValue ignores all input.
 */
package equipment;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class ClutchChain extends UpgradablePart {
    public ClutchChain(int partNumber, String name, int price, int weight, String codePrefix, float levelStep, float effectiveValue, float quality) {
        super(partNumber, name, price, weight, codePrefix, levelStep, effectiveValue, quality);
    }

    @Override
    public Component clone() {
        // The copy receives only constructor values, so its level starts at 0 and it has no
        // upgrades.
        return new ClutchChain(getPartNumber(), getName(), getPrice(), getWeight(), codePrefix, getLevelStep(), getEffectiveValue(), getQuality());
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.ClutchChain;
    }

    @Override
    public boolean applyLevelValues() {
        return false;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {}
}
