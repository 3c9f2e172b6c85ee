/*
 * Models a clutch part whose per-grip start acceleration and start delay are replaced from a
 * ClutchUpgrade each time it levels up. The constructor sets the acceleration to 0 for every grip,
 * so every grip has an entry. Component.upgrade calls applyLevelValues before it raises the level.
 * Single values can also be set one at a time through applyUpgradeValue.
 */
package equipment;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class Clutch extends UpgradablePart {
    private TrackGrip grip;
    private float startDelay;
    private HashMap<TrackGrip, Float> startAccelerations;

    public Clutch(int partNumber, String name, int price, TrackGrip grip, String codePrefix, float levelStep, float effectiveValue, float quality, float startDelay) {
        // Clutches always get weight 0, and effectiveValue becomes the starting defect risk in
        // UpgradablePart.
        super(partNumber, name, price, 0, codePrefix, levelStep, effectiveValue, quality);
        this.startDelay = startDelay;
        this.grip = grip;

        startAccelerations = new HashMap<>();
        for (TrackGrip loopGrip : TrackGrip.values()) {
            startAccelerations.put(loopGrip, 0.0f);
        }
    }

    @Override
    public boolean applyLevelValues() {
        // findNextUpgrade returns the upgrade that targets level + 1, and this cast assumes every
        // upgrade added to a clutch is a ClutchUpgrade.
        ClutchUpgrade upgrade = (ClutchUpgrade) findNextUpgrade();
        defectRisk = upgrade.getDefectRisk();
        for (TrackGrip grip : TrackGrip.values()) {
            // ClutchUpgrade unboxes its stored value, so the upgrade needs an acceleration for
            // every grip or this line throws.
            startAccelerations.put(grip, upgrade.getStartAcceleration(grip));
        }
        startDelay = upgrade.getStartDelay();
        // Returning true lets Component.upgrade raise the level.
        return true;
    }

    public float getStartAcceleration(TrackGrip trackGrip) {
        return startAccelerations.get(trackGrip);
    }

    public float getStartDelay() {
        return startDelay;
    }

    public TrackGrip getGrip() {
        return grip;
    }

    @Override
    public Component clone() {
        // The copy's defect risk comes from getEffectiveValue, which returns 1 when quality is at
        // least 1.
        Component c = new Clutch(getPartNumber(), getName(), getPrice(), grip, codePrefix, getLevelStep(), getEffectiveValue(), getQuality(), startDelay);
        c.setLevel(getLevel());
        ((Clutch) c).startAccelerations.putAll(startAccelerations);
        for (UpgradeLevel upgrade : upgrades) {
            c.addUpgrade(upgrade);
        }
        return c;
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.Clutch;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {
        // Any type other than these three is ignored.
        switch (type) {
            case DefectRisk:
                this.defectRisk = value;
                break;
            case StartAcceleration:
                startAccelerations.put(grip, value);
                break;
            case StartDelay:
                startDelay = value;
                break;
        }
    }
}
