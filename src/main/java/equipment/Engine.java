/*
 * An engine part that keeps an acceleration and a top speed for each track grip, both starting at
 * 0 for every grip. On each level-up, applyLevelValues draws fresh values at random from the
 * min–max ranges in the next EngineUpgrade, so two engines upgraded the same way usually end up
 * with different values. Motorbike reads these maps for its start grip, brake grip and
 * degradation.
 */
package equipment;

import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class Engine extends UpgradablePart {
    private HashMap<TrackGrip, Float> accelerations;
    private HashMap<TrackGrip, Float> maxSpeeds;
    private TrackGrip grip;

    public Engine(int partNumber, String name, int price, TrackGrip grip, String codePrefix, float levelStep, float effectiveValue, float quality) {
        // Engines always get weight 0, and effectiveValue becomes the starting defect risk.
        super(partNumber, name, price, 0, codePrefix, levelStep, effectiveValue, quality);
        this.grip = grip;

        accelerations = new HashMap<>();
        maxSpeeds = new HashMap<>();

        for (TrackGrip loopGrip : TrackGrip.values()) {
            accelerations.put(loopGrip, 0f);
            maxSpeeds.put(loopGrip, 0f);
        }
    }

    private void  setAcceleration(TrackGrip grip, float speed) {
        accelerations.put(grip, speed);
    }

    private void  setMaxSpeed(TrackGrip grip, float speed) {
        maxSpeeds.put(grip, speed);
    }

    @Override
    public boolean applyLevelValues() {
        // Assumes the next-level upgrade exists and is an EngineUpgrade.
        EngineUpgrade upgrade = (EngineUpgrade) findNextUpgrade();

        // A new Random is created for each call, and the defect risk and each grip's two values
        // are drawn independently.
        Random rand = new Random();
        defectRisk = upgrade.randomDefectRisk(rand);
        for (TrackGrip grip : TrackGrip.values()) {
            accelerations.put(grip, upgrade.randomAcceleration(grip, rand));
            maxSpeeds.put(grip, upgrade.randomMaxSpeed(grip, rand));
        }
        return true;
    }

    public float getAcceleration(TrackGrip trackGrip) {
        return accelerations.get(trackGrip);
    }

    public float getMaxSpeed(TrackGrip trackGrip) {
        return maxSpeeds.get(trackGrip);
    }

    public TrackGrip getGrip() {
        return grip;
    }

    @Override
    public Component clone() {
        // The copy's defect risk comes from getEffectiveValue, which returns 1 at full quality.
        Engine c = new Engine(getPartNumber(), getName(), getPrice(), grip, codePrefix, getLevelStep(), getEffectiveValue(), getQuality());
        c.setLevel(getLevel());
        for (UpgradeLevel upgrade : upgrades) {
            c.addUpgrade(upgrade);
        }

        // Values are copied after construction because the constructor resets every grip to 0; the
        // upgrade objects are shared with the copy.
        for (TrackGrip loopGrip : TrackGrip.values()) {
            c.setAcceleration(loopGrip, getAcceleration(loopGrip));
            c.setMaxSpeed(loopGrip, getMaxSpeed(loopGrip));
        }

        return c;
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.Engine;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {
        // Any other value type, StartAcceleration included, is ignored.
        switch (type) {
        case DefectRisk:
            this.defectRisk = value;
            break;
        case Acceleration:
            accelerations.put(grip, value);
            break;
        case MaxSpeed:
            maxSpeeds.put(grip, value);
            break;
        }
    }
}
