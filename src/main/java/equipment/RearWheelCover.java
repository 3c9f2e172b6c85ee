/*
 * Defines a rear wheel cover as a plain equipment item that has weight and a level step but takes
 * no upgrade values. clone copies number, name, price, weight, code prefix, level step and quality
 * into a new cover. applyUpgradeValue ignores its input and applyLevelValues returns false.
 */
package equipment;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class RearWheelCover extends EquipmentItem {
    public RearWheelCover(int partNumber, String name, int price, int weight, String cp, float levelStep, float effectivePartValue) {
        super(partNumber, name, price, weight, cp, levelStep, effectivePartValue);
    }

    @Override
    public Component clone() {
        return new RearWheelCover(getPartNumber(), getName(), getPrice(), getWeight(), codePrefix, getLevelStep(), getQuality());
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.RearWheelCover;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {

    }

    @Override
    public boolean applyLevelValues() {
        return false;
    }
}
