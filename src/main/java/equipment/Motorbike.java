/*
 * Assembles a bike from at most one part per component type and answers TrackSurface queries from
 * the installed engine, clutch and rear tire. Each slot field mirrors an entry in parts, and
 * installPart and removePart keep the two in step. getParts hands out the live list, so changing
 * that list directly bypasses the slot fields. The effective values of upgradable parts drive both
 * hazard rolls and the weighted choice of a part to break. applyRaceWear changes the quality of
 * each installed part after a heat, and each query falls back to a fixed value when its slot is
 * null.
 */
package equipment;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.model.common.surface.TrackSurface;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.others.ChanceRoller;

public class Motorbike extends TrackSurface {
    private Frame frame;
    private Engine engine;
    private Clutch clutch;
    private ClutchChain clutchChain;
    private Ignition ignition;
    private Wheels wheels;
    private RearTire rearTire;
    private FrontTire frontTire;
    private Cover cover;
    private RearWheelCover rearWheelCover;
    private int level;
    private ArrayList<EquipmentItem> parts;

    /**
     * Cover and any other non-upgradable items add nothing, and a bike with no upgradable parts
     * sums to 0.
     */
    private float sumPartValues() {
        float sum = 0.0f;
        for (EquipmentItem part : parts) {
            if (part instanceof UpgradablePart) {
                sum += effectiveValue((UpgradablePart) part);
            }
        }
        return sum;
    }

    /**
     * This class's loops never reach the 1.0 fallback for null, because instanceof is false for
     * null.
     */
    private static float effectiveValue(UpgradablePart part) {
        if (part != null) {
            return part.getEffectiveValue();
        }
        return 1.0f;
    }

    /**
     * Starts at 0, so a bike with no upgradable parts reports 0.
     */
    private float maxPartValue() {
        float maxValue = 0.0f;
        for (EquipmentItem part : parts) {
            if (part instanceof UpgradablePart) {
                float value = effectiveValue((UpgradablePart) part);
                if (maxValue < value) {
                    maxValue = value;
                }
            }
        }
        return maxValue;
    }

    public Wheels getWheels() {
        return wheels;
    }

    public boolean removePart(EquipmentComponentType type) {
        // Returns true for every listed type, even when the slot was already empty.
        switch (type) {
            case Cover:
                parts.remove(cover);
                cover = null;
                return true;
            case Ignition:
                parts.remove(ignition);
                ignition = null;
                return true;
            case RearTire:
                parts.remove(rearTire);
                rearTire = null;
                return true;
            case FrontTire:
                parts.remove(frontTire);
                frontTire = null;
                return true;
            case Frame:
                parts.remove(frame);
                frame = null;
                return true;
            case Wheels:
                parts.remove(wheels);
                wheels = null;
                return true;
            case Engine:
                parts.remove(engine);
                engine = null;
                return true;
            case Clutch:
                parts.remove(clutch);
                clutch = null;
                return true;
            case ClutchChain:
                parts.remove(clutchChain);
                clutchChain = null;
                return true;
            case RearWheelCover:
                parts.remove(rearWheelCover);
                rearWheelCover = null;
                return true;
            default:
                return false;
        }
    }

    public Motorbike(int level) {
        this.level = level;
        parts = new ArrayList<>();
    }

    // Adds the new part, then drops the previously installed part of the same type from the list
    public boolean installPart(EquipmentItem part) {
        // The slot still holds the old part while removePart runs, so it is the old part that
        // leaves the list. When the same object is reinstalled, remove takes only its first
        // occurrence, so one copy stays in the list.
        parts.add(part);
        removePart(part.getComponentType());

        switch (part.getComponentType()) {
            case Cover:
                cover = (Cover) part;
                break;
            case Ignition:
                ignition = (Ignition) part;
                break;
            case RearTire:
                rearTire = (RearTire) part;
                break;
            case FrontTire:
                frontTire = (FrontTire) part;
                break;
            case Frame:
                frame = (Frame) part;
                break;
            case Wheels:
                wheels = (Wheels) part;
                break;
            case Engine:
                engine = (Engine) part;
                break;
            case Clutch:
                clutch = (Clutch) part;
                break;
            case ClutchChain:
                clutchChain = (ClutchChain) part;
                break;
            case RearWheelCover:
                rearWheelCover = (RearWheelCover) part;
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public float getStartGrip(TrackGrip trackGrip) {
        // Start grip is the engine's acceleration for that grip, or 0 when there is no engine.
        return engine != null ? engine.getAcceleration(trackGrip) : 0;
    }

    @Override
    public float getCornerGrip(TrackGrip trackGrip) {
        return rearTire != null ? rearTire.getGripFactor(trackGrip) : 0;
    }

    @Override
    public float getBrakeGrip(TrackGrip trackGrip) {
        // Brake grip is the engine's top speed for that grip, or 0 when there is no engine.
        return engine != null ? engine.getMaxSpeed(trackGrip) : 0;
    }

    @Override
    public float getDegradation(TrackGrip trackGrip) {
        float avSpeed = 0f;

        if (clutch != null) {
            avSpeed += clutch.getStartAcceleration(trackGrip);
        }
        if (engine != null) {
            avSpeed += engine.getAcceleration(trackGrip);
        }
        // The sum is always halved, even when one part is missing: clutch 4 and no engine give 2.
        return avSpeed / 2;
    }

    @Override
    public float getSpeedBonus() {
        // Falls back to 1 when no clutch is installed.
        return clutch != null ? clutch.getStartDelay() : 1;
    }

    @Override
    public boolean isDry() {
        // Returns true only when all nine required slots are filled; the rear wheel cover is not
        // checked.
        if (engine == null) {
            return false;
        }

        if (ignition == null) {
            return false;
        }

        if (cover == null) {
            return false;
        }

        if (clutch == null) {
            return false;
        }

        if (clutchChain == null) {
            return false;
        }

        if (frame == null) {
            return false;
        }

        if (frontTire == null) {
            return false;
        }

        if (rearTire == null) {
            return false;
        }

        if (wheels == null) {
            return false;
        }

        return true;
    }

    @Override
    public boolean hasHazard() {
        // The largest effective value among the upgradable parts is passed to
        // ChanceRoller.rollBonus, and its result is returned.
        if (ChanceRoller.rollBonus(getMaxPartValue()))
            return true;
        else
            return false;
    }

    public void applyRaceWear(Heat heat) {
        // Every part except the rear tire gets increaseQuality with the phase count; for example,
        // 4 phases and levelStep 0.02 add 0.08. The rear tire takes the heat through
        // applyTrackGrip instead, and empty slots are skipped.
        int penalty = heat.getReferee().getConfig().getPhaseCount();
        if (engine != null) {
            engine.increaseQuality(penalty);
        }
        if (clutch != null) {
            clutch.increaseQuality(penalty);
        }
        if (clutchChain != null) {
            clutchChain.increaseQuality(penalty);
        }
        if (rearTire != null) {
            rearTire.applyTrackGrip(heat);
        }
        if (frontTire != null) {
            frontTire.increaseQuality(penalty);
        }
        if (frame != null) {
            frame.increaseQuality(penalty);
        }
        if (wheels != null) {
            wheels.increaseQuality(penalty);
        }
        if (cover != null) {
            cover.increaseQuality(penalty);
        }
        if (ignition != null) {
            ignition.increaseQuality(penalty);
        }
        if (rearWheelCover != null) {
            rearWheelCover.increaseQuality(penalty);
        }
    }

    public boolean containsPart(EquipmentItem part) {
        // Matching goes through ArrayList.contains, which compares with equals.
        if (parts.contains(part)) {
            return true;
        } else {
            return false;
        }
    }


    // Picks an upgradable part, weighted by its effective value
    public UpgradablePart pickRandomPart() {
        Random rand = new Random();
        // Values are scaled by 10000 and truncated so that whole-number rolls can be used, and a
        // total below 0.0001 gives null.
        float maxValue = sumPartValues();

        float scale = 10000;
        int threshold = (int) (maxValue * scale);
        if (threshold <= 0) {
            return null;
        }
        int roll = rand.nextInt(threshold);

        UpgradablePart partToBreak = null;
        for (EquipmentItem item : parts) {
            if (!(item instanceof UpgradablePart)) {
                continue;
            }

            UpgradablePart upgradablePart = (UpgradablePart) item;
            partToBreak = upgradablePart;

            float breakValue = upgradablePart.getEffectiveValue();
            // Each part takes its own slice from the top down. With A at 0.3 followed by B at 0.7,
            // the total of 10000 drops to 7000 after A, so rolls 7001 to 9999 pick A and lower
            // rolls fall through to B.
            threshold -= (int) (breakValue * scale);

            if (threshold < roll) {
                break;
            }
        }
        // If the loop never breaks, the last upgradable part is returned; that part also absorbs
        // any remainder left by the per-part truncation.
        return partToBreak;
    }

    public ArrayList<EquipmentItem> getParts() {
        return parts;
    }

    public int getLevel() {
        return level;
    }

    public Clutch getClutch() {
        return clutch;
    }

    public ClutchChain getClutchChain() {
        return clutchChain;
    }

    /**
     * Returns null for an empty slot or for a type not listed here.
     */
    public EquipmentItem getPart(EquipmentComponentType type) {
        switch (type) {
            case Cover:
                return getCover();
            case Ignition:
                return getIgnition();
            case RearTire:
                return getRearTire();
            case FrontTire:
                return getFrontTire();
            case Frame:
                return getFrame();
            case Wheels:
                return getWheels();
            case Engine:
                return getEngine();
            case Clutch:
                return getClutch();
            case ClutchChain:
                return getClutchChain();
            case RearWheelCover:
                return getRearWheelCover();
        }
        return null;
    }
    public Cover getCover() {
        return cover;
    }

    public float getMaxPartValue() {
        return maxPartValue();
    }

    public Engine getEngine() {
        return engine;
    }

    public Frame getFrame() {
        return frame;
    }

    public FrontTire getFrontTire() {
        return frontTire;
    }

    public Ignition getIgnition() {
        return ignition;
    }

    public EquipmentItem randomPart() {
        // Six bands of 15 out of 90 give frame, wheels, rear tire, front tire, cover and rear
        // wheel cover a one-in-six chance each. Engine, clutch, clutch chain and ignition are
        // never returned, and an empty slot yields null.
        int roll = new Random().nextInt(90);
        if (roll < 15) {
            return frame;
        }
        if (roll < 30) {
            return wheels;
        }
        if (roll < 45) {
            return rearTire;
        }
        if (roll < 60) {
            return frontTire;
        }
        if (roll < 75) {
            return cover;
        }
        return rearWheelCover;
    }

    public RearTire getRearTire() {
        return rearTire;
    }

    public RearWheelCover getRearWheelCover() {return rearWheelCover; }
}
