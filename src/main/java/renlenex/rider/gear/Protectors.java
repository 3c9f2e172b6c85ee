/*
 * Defines body protectors, the only garment here whose injury protection changes through upgrades.
 * A level change copies the protection from the next upgrade, and an InjuryProtection upgrade
 * value overwrites it directly without regard to grip.
 */
package renlenex.rider.gear;

import equipment.Component;
import equipment.ProtectionUpgrade;
import equipment.UpgradeLevel;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class Protectors extends Protection {
    public Protectors(int partNumber, String name, int price, int weight, String cp, float levelStep, float levelValue, float effectivePartValue) {
        super(partNumber, name, price, weight, cp, levelStep, levelValue, effectivePartValue);
    }

    @Override
    public Component clone() {
        // Unlike the other garments, the copy also gets this piece's level and then each upgrade
        // entry in list order.
        Component clone = new Protectors(getPartNumber(), getName(), getPrice(), getWeight(), codePrefix, getLevelStep(), getInjuryProtection(), getQuality());
        clone.setLevel(getLevel());
        for(UpgradeLevel up : upgrades)
            clone.addUpgrade(up);

        return clone;
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.Protectors;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {
        // Only InjuryProtection is handled; other types leave the piece unchanged.
        switch (type) {
            case InjuryProtection -> injuryProtection = value;
        }
    }

    @Override
    public boolean applyLevelValues() {
        // findNextUpgrade must return a ProtectionUpgrade or the cast throws, and a null result
        // throws on the getter call.
        injuryProtection = ((ProtectionUpgrade)findNextUpgrade()).getInjuryProtection();
        return true;
    }
}
