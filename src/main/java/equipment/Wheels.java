/*
 * Defines wheels as an upgradable part that carries a real weight, where the rear tire passes 0.
 * clone rebuilds the part from its getters, putting getEffectiveValue in the levelValue slot and
 * getQuality in the effective-value slot. Upgrade values are ignored and applyLevelValues returns
 * false.
 */
package equipment;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class Wheels extends UpgradablePart {
    public Wheels(int partNumber, String name, int price, int weight, String cp, float levelStep, float levelValue, float effectiveValue) {
        super(partNumber, name, price, weight, cp, levelStep, levelValue, effectiveValue);
    }

    @Override
    public Component clone() {
        return new Wheels(getPartNumber(), getName(), getPrice(), getWeight(), codePrefix, getLevelStep(), getEffectiveValue(), getQuality());
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.Wheels;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {

    }

    @Override
    public boolean applyLevelValues() {
        return false;
    }
}
