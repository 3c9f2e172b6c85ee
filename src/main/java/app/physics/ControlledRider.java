/*
 * Player-controlled rider steered with two inputs, left and right. During Positioning either input
 * slides the rider inside its grid slot, and in WaitingForRiders a press queues ReadyForStart. The
 * start fires once both inputs have been released for longer than the grip curve's speed bonus.
 * While racing, left turns the heading, right counter-steers, and both together skip the drive
 * call, brake off track and pull the slip angle toward zero. Difficulty lowers all four stats, and
 * Easy also disables the grass and fall checks.
 */
package app.physics;

import com.badlogic.gdx.math.Rectangle;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.surface.TrackSurface;

public class ControlledRider extends BaseRider {
    protected InputControls input;
    /**
     * Millisecond race time of the latest press while ReadyForStart; 0 until then.
     */
    private long readyTime;
    private Difficulty difficulty;
    /**
     * Seconds with both inputs released, summed while ReadyForStart after the first press.
     */
    private float grassTimer;
    private TrackSurface startConfig;



    /**
     * Easy and any unlisted difficulty give 0, Normal gives -0.15 and Hard gives -0.25.
     */
    private float difficultyOffset(Difficulty difficulty) {
        if (difficulty == Difficulty.Normal)
            return -0.15f;
        if (difficulty == Difficulty.Hard)
            return -0.25f;
        return 0f;
    }

    public ControlledRider(RaceController game, SteerableRider rider, boolean random, InputControls input) {
        super(game, rider, random);
        difficulty = game.getRace().getRules().getDifficulty();
        this.input = input;
        if (difficulty == Difficulty.Easy)
            disableChecks();
        startConfig = rider.getRiderStatus().getRider().getGripCurve();
    }

    public void releaseInput() {
        input.setLeftPressed(false);
        input.setRightPressed(false);
    }

    public InputControls getInput() {
        return input;
    }

    public boolean isBothPressed() {
        return input.isLeftPressed() && input.isRightPressed();
    }

    /**
     * Runs inside the base constructor before this class's constructor body, so the difficulty
     * field is still unset and the rules are read directly.
     */
    @Override
    protected void initRider() {
        super.initRider();
        float offset = difficultyOffset(race.getRace().getRules().getDifficulty());
        speedStat += offset;
        accelStat += offset;
        startAccelStat += offset;
        handlingStat += offset;
    }

    protected boolean isReadyTimeSet(float readyTime) {
        return readyTime > 0f;
    }

    /**
     * Left moves the rider by +y and right by -y at 2.5 units per second, only when the new y
     * stays inside the slot rectangle; left wins when both are held.
     */
    private void steerToLane(float delta) {
        if (input.isLeftPressed() || input.isRightPressed()) {
            Rectangle slot = track.getLayout().getSlotArea(rider.getRiderStatus().getNumber());
            float shift = delta * 2.5f;
            if (input.isLeftPressed()) {
                if (slot.contains(slot.x, rider.getPosition().y + shift)) {
                    rider.translate(0f, shift);
                }
            } else if (input.isRightPressed()) {
                if (slot.contains(slot.x, rider.getPosition().y - shift)) {
                    rider.translate(0f, -shift);
                }
            }
        }
    }

    @Override
    protected void updateRider(float delta) {
        switch (race.getRace().getRaceState()) {
            case Positioning:
                steerToLane(delta);
                break;
            case WaitingForRiders:
                if (!RuntimeRiderState.ReadyForStart.equals(rider.getRuntimeState()) && (input.isLeftPressed() || input.isRightPressed()))
                    requestState(RuntimeRiderState.ReadyForStart);
                break;
        }
        switch (rider.getRuntimeState()) {
            case ReadyForStart:
                // Refreshed on every frame with a press, so only frames after the first press
                // count.
                if (input.isLeftPressed() || input.isRightPressed())
                    readyTime = race.getTimeMillis();
                if (isReadyTimeSet(readyTime)) {
                    if (!input.isLeftPressed() && !input.isRightPressed()) {
                        grassTimer += delta;
                    }
                    // With a speed bonus of 0.3, the start fires once more than 0.3 seconds of
                    // release have been summed.
                    if (grassTimer > startConfig.getSpeedBonus())
                        startRace();
                }
                break;
            case FalseStart:
            case Starting:
            case Defect:
            case GrassRiding:
            case OpposedDirectionRiding:
            case Finish:
            case Riding:
                // The brake and Easy-mode choices depend on whether the rear-right point is on
                // track.
                boolean stayingOnTrack = track.getLayout().isOnTrack(rider.getUpdater().getRearRightPoint());
                boolean pressed = input.isLeftPressed();
                if (pressed && input.isRightPressed()) {
                    if (!stayingOnTrack)
                        rider.brake();
                    // The step is 26 times delta degrees, about 0.43 at 60 fps. The slip angle is
                    // pulled toward zero by that step and left alone inside the band.
                    float dt002 = (delta * 130f) * 0.2f;
                    float angleDifferential = rider.getSlipAngle();
                    if (angleDifferential > dt002) {
                        rider.rotateHeading(-dt002);
                    } else if (angleDifferential < -dt002)
                        rider.rotateHeading(dt002);
                } else {
                    // On Easy, while on track, the drive input is 0.1 instead of full drive.
                    if (stayingOnTrack && difficulty == Difficulty.Easy)
                        rider.setDriveInput(0.1f);
                    else
                        rider.startDriving();
                    if (pressed) {
                        float dt130 = delta * 130f;
                        float angle =  rider.getSlipAngle();
                        // Clamps the turn so the slip angle does not pass 90 degrees.
                        if (angle + dt130 > 90f) dt130 = 90f - angle;
                        rider.rotateHeading(dt130);
                    } else if (input.isRightPressed()) {
                        float angle =  rider.getSlipAngle();
                        // Below -1 degree the velocity turns at 20 degrees per second; otherwise
                        // the heading turns at 130 degrees per second.
                        if (angle < -1f) {
                            rider.rotateVelocity(delta * -20f);
                        } else if (angle > -60f)
                            rider.rotateHeading(delta * -130);
                    }
                }
                break;
        }
    }
}
