/*
 * Defines a helmet as a Protection piece whose injury protection is counted by
 * Loadout.getProtection. clone passes getInjuryProtection into the protection slot and quality
 * into the effective-value slot, but sets no level or upgrades on the copy. Upgrade values are
 * ignored and applyLevelValues returns false, so neither hook changes its protection.
 */
package renlenex.rider.gear;

import equipment.Component;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class Helmet extends Protection {
    public Helmet(int partNumber, String name, int price, int weight, String cp, float levelStep, float levelValue, float effectivePartValue) {
        super(partNumber, name, price, weight, cp, levelStep, levelValue, effectivePartValue);
    }

    @Override
    public Component clone() {
        return new Helmet(getPartNumber(), getName(), getPrice(), getWeight(), codePrefix, getLevelStep(), getInjuryProtection(), getQuality());
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.Helmet;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {

    }

    @Override
    public boolean applyLevelValues() {
        return false;
    }
}
