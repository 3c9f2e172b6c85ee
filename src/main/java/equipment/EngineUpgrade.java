/*
 * Stores the min and max of an engine level's defect risk, acceleration and top speed, with
 * acceleration and top speed kept per track grip. applyUpgrade fills one range per call, taking
 * value1 as the min and value2 as the max, after the base class records any cost. The random
 * methods then pick a value inside each range for Engine.applyLevelValues.
 */
package equipment;

import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class EngineUpgrade extends UpgradeLevel {
    private float defectRiskMin;
    private float defectRiskMax;
    private HashMap<TrackGrip, Float> accelerationMins;
    private HashMap<TrackGrip, Float> accelerationMaxes;
    private HashMap<TrackGrip, Float> maxSpeedMins;
    private HashMap<TrackGrip, Float> maxSpeedMaxes;

    public EngineUpgrade(int upgradeId, int targetLevel) {
        super(upgradeId, targetLevel);

        accelerationMins = new HashMap<>();
        accelerationMaxes = new HashMap<>();
        maxSpeedMins = new HashMap<>();
        maxSpeedMaxes = new HashMap<>();
    }

    @Override
    public void applyUpgrade(UpgradeValueType type, int grip, float value1, float value2) {
        super.applyUpgrade(type, grip, value1, value2);
        switch (type) {
        case DefectRisk:
            this.defectRiskMin = value1;
            this.defectRiskMax = value2;
            break;
        case Acceleration:
            // Grip codes are mapped to TrackGrip; if a grip never receives a range,
            // randomAcceleration throws when it unboxes the missing entry.
            TrackGrip enumGrip2 = TrackGrip.fromIntType(grip);
            accelerationMins.put(enumGrip2, value1);
            accelerationMaxes.put(enumGrip2, value2);
            break;
        case MaxSpeed:
            TrackGrip enumGrip = TrackGrip.fromIntType(grip);
            maxSpeedMins.put(enumGrip, value1);
            maxSpeedMaxes.put(enumGrip, value2);
            break;
        }
    }

    public float randomAcceleration(TrackGrip grip, Random rand) {
        float minAcceleration = accelerationMins.get(grip);
        float maxAcceleration = accelerationMaxes.get(grip);
        float factor = rand.nextFloat();
        // Linear pick in [min, max): min 2, max 4 and factor 0.25 give 2.5.
        return factor * (maxAcceleration - minAcceleration) + minAcceleration;
    }

    public float randomDefectRisk(Random rand) {
        float factor = rand.nextFloat();
        // Uses the same interpolation as the per-grip pickers, applied to the single defect-risk
        // range.
        return factor * (defectRiskMax - defectRiskMin) + defectRiskMin;
    }

    public float randomMaxSpeed(TrackGrip grip, Random rand) {
        float minSpeed = maxSpeedMins.get(grip);
        float maxSpeed = maxSpeedMaxes.get(grip);
        float factor = rand.nextFloat();
        return factor * (maxSpeed - minSpeed) + minSpeed;
    }
}
