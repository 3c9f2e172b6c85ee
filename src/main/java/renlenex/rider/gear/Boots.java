/*
 * Defines boots as a garment with weight and a level step but no upgrade behaviour. clone builds a
 * new pair from the getters and passes quality as the effective part value; unlike Protectors, it
 * sets no level or upgrades on the copy. applyUpgradeValue ignores its input and applyLevelValues
 * returns false.
 */
package renlenex.rider.gear;

import equipment.Component;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class Boots extends Garment {
    public Boots(int partNumber, String name, int price, int weight, String cp, float levelStep, float effectivePartValue) {
        super(partNumber, name, price, weight, cp, levelStep, effectivePartValue);
    }

    @Override
    public Component clone() {
        return new Boots(getPartNumber(), getName(), getPrice(), getWeight(), codePrefix ,getLevelStep(), getQuality());
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.Boots;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {

    }

    @Override
    public boolean applyLevelValues() {
        return false;
    }
}
