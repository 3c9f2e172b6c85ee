/*
 * Wraps a physics-driven ControlledRider and sends its input to the online client. It listens to
 * its InputControls, and each input event sends the current controls stamped with race time and
 * orientation. saveState takes a snapshot of position, velocity, heading and controls.
 * restoreState goes back to it but records the position and velocity it undid, and update feeds
 * those back in shrinking steps. The input listener added in the constructor is removed in
 * dispose.
 */
package app.race;

import com.badlogic.gdx.math.Vector2;

import app.online.OnlineGameClient;
import app.physics.ControlledRider;
import app.physics.InputControls;
import app.physics.RaceCallback;
import app.physics.RaceController;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.messages.ControlsDto;
import pl.fennoria.speedwaychallenge21.core.messages.IndexedControlsDto;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lap;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class PhysicsRiderController extends ControlledRider implements RiderEventListener, ControlsSource, RaceCallback {

    private Vector2 startPosition;
    private float startAngle;
    private ControlsDto startControls;
    private Vector2 positionDelta;
    private OnlineGameClient listener;
    private Vector2 velocityDelta;
    private Vector2 startVelocity;

    public PhysicsRiderController(OnlineGameClient listener, RaceController race, SteerableRider rider, InputControls controls) {
        super(race, rider, false, controls);
        this.listener = listener;
        // This registers for input events, so dispose must run or this object stays a listener.
        input.addListener(this);

        disableChecks();
    }

    /**
     * Returns a new vector equal to delta * time / ratio and leaves delta unchanged. Time 0.1 with
     * ratio 0.5 gives one fifth of delta.
     */
    private Vector2 scaleDelta(float time, Vector2 delta, float ratio) {
        float factor = time / ratio;
        return delta.cpy().scl(factor);
    }

    private boolean isNonZero(Vector2 vector) {
        return vector != null && !vector.isZero();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Each frame applies delta/0.5 of what remains and subtracts it, so the remainder shrinks
        // geometrically, by about 3.3% per frame at 60 fps.
        if (isNonZero(positionDelta)) {
            Vector2 deltaVector = scaleDelta(delta, positionDelta, 0.5f);

            rider.translateBy(deltaVector);
            positionDelta.sub(deltaVector);
        }

        if (isNonZero(velocityDelta)) {
            Vector2 deltaVector = scaleDelta(delta, velocityDelta, 0.5f);
            // The velocity offset is blended the same way, by adding to the vector
            // getLinearVelocity returns.
            rider.getLinearVelocity().add(deltaVector);
            velocityDelta.sub(deltaVector);
        }
    }

    @Override
    protected boolean isReadyTimeSet(float readyTime) {
        // The ready time must also be earlier than the current race time.
        return super.isReadyTimeSet(readyTime) && readyTime < race.getTimeMillis();
    }

    @Override
    public ControlsDto getControls() {
        return input.toControlsDto();
    }

    @Override
    public void onStateChanged(RuntimeRiderState state) {
        this.requestState(state);
    }

    @Override
    public void onRiderSelected(int riderId) {
        Lap lap = lapCounter.getLap(riderId);

        if (lap != null) {
            this.completeLap(lap, race.getRace().getDistance());
        }
    }

    @Override
    public void setControls(ControlsDto controls) {
        input.applyControls(controls);
    }

    @Override
    public void saveState() {
        startPosition = rider.getPosition().cpy();
        startVelocity = rider.getLinearVelocity().cpy();
        startAngle = rider.getOrientation();
        startControls = input.toControlsDto();
        positionDelta = null;
        velocityDelta = null;
    }

    @Override
    public void onRiderAction(int id, int value) {
        Lap lap = lapCounter.getLap(id);

        if (lap != null) {
            this.onSectorMarked(lap, value);
        }
    }

    /**
     * Sends the controls held in input, stamped with race time and orientation. The controls
     * argument is not read.
     */
    @Override
    public void onRaceEvent(InputControls controls) {
        ControlsDto dto = input.toControlsDto();

        IndexedControlsDto indexed = new IndexedControlsDto(race.getTimeMillis(), rider.getOrientation(), dto);

        listener.sendUserInput(indexed);
    }

    @Override
    public void onRaceStateChanged(RaceState state) {
        super.onRaceStateChanged(state);

        // When the race enters Countdown, this rider requests ReadyForStart.
        if (state == RaceState.Countdown) {
            this.requestState(RuntimeRiderState.ReadyForStart);
        }
    }

    @Override
    public void restoreState() {
        // Both offsets are measured before the reset. Saved velocity (3,0) and current (5,1) give
        // velocityDelta (2,1). saveState must have run first.
        positionDelta = rider.getPosition().cpy().sub(startPosition);
        velocityDelta = rider.getLinearVelocity().cpy().sub(startVelocity);

        input.applyControls(startControls);
        rider.setPosition(startPosition.x, startPosition.y);
        rider.setOrientation(startAngle);
        rider.setVelocity(startVelocity.x, startVelocity.y);
    }

    @Override
    public void dispose() {
        super.dispose();
        input.removeListener(this);
    }

    @Override
    protected boolean usesLapChecks() {
        return false;
    }
}
