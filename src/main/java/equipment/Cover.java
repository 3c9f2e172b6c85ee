/*
 * A cover part that extends EquipmentItem directly rather than UpgradablePart, so it has no
 * effective value and Motorbike skips it when it sums part values or picks a part to break.
 * applyLevelValues returns false, so the cover never levels up, and clone copies only the
 * constructor values.
 */
package equipment;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class Cover extends EquipmentItem {

    public Cover(int partNumber, String name, int price, int weight, String codePrefix, float levelStep, float quality) {
        super(partNumber, name, price, weight, codePrefix, levelStep, quality);
    }

    @Override
    public Component clone() {
        return new Cover(getPartNumber(), getName(), getPrice(), getWeight(), codePrefix, getLevelStep(), getQuality());
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.Cover;
    }

    @Override
    public boolean applyLevelValues() {
        return false;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {}
}
