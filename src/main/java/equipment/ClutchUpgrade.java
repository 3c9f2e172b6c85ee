/*
 * Holds the clutch values that one upgrade level sets: a start delay, a defect risk and a start
 * acceleration per track grip. applyUpgrade takes one entry per call and lets the base class
 * record the cost first. Clutch.applyLevelValues later reads the values back.
 */
package equipment;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class ClutchUpgrade extends UpgradeLevel {
    private float defectRisk;
    private float startDelay;
    private HashMap<TrackGrip, Float> startAccelerations = new HashMap<>();

    public ClutchUpgrade(int upgradeId, int targetLevel) {
        super(upgradeId, targetLevel);
    }

    @Override
    public void applyUpgrade(UpgradeValueType type, int grip, float value1, float value2) {
        super.applyUpgrade(type, grip, value1, value2);
        switch (type) {
            case StartDelay:
                startDelay = value1;
                break;
            case DefectRisk:
                defectRisk = value1;
                break;
            case StartAcceleration:
                // The integer grip code is turned into a TrackGrip, and a later entry for the same
                // grip overwrites the earlier one.
                TrackGrip trackGrip = TrackGrip.fromIntType(grip);
                startAccelerations.put(trackGrip, value1);
                break;
        }
    }

    public float getDefectRisk() {
        return defectRisk;
    }

    public float getStartAcceleration(TrackGrip trackGrip) {
        return startAccelerations.get(trackGrip);
    }

    public float getStartDelay() {
        return startDelay;
    }
}
