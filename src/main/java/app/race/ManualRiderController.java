/*
 * Steers a rider with SteeringRider's own steering, turns that steering into left/right key
 * states, and sends each change to the online client with the race time and the rider's
 * orientation. As a controls source it reads and overwrites those key states. As a rider event
 * listener it saves position, orientation and controls, and on restore moves back to them while
 * keeping the offset it undid, which update adds back each frame. Lap and sector events arrive by
 * rider id and go to the lap counter's laps.
 */
package app.race;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import app.online.OnlineGameClient;
import app.physics.InputControls;
import app.physics.RaceController;
import app.physics.SteeringRider;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.messages.ControlsDto;
import pl.fennoria.speedwaychallenge21.core.messages.IndexedControlsDto;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lap;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class ManualRiderController extends SteeringRider implements RiderEventListener, ControlsSource {

    private Vector2 startPosition;
    private float startOrientation;
    private ControlsDto startControls;
    private Vector2 positionDelta;
    private OnlineGameClient connection;
    private InputControls controlSource;
    private float turnAccumulator;

    public ManualRiderController(OnlineGameClient connection, RaceController race, SteerableRider rider) {
        super(race, rider, false, false, new Random());
        this.connection = connection;

        // These input controls only hold key states. The InputAdapter ignores every event, so the
        // keys change only through this class and setControls.
        controlSource = new InputControls() {

            @Override
            public InputProcessor createInputProcessor() {
                return new InputAdapter();
            }
        };

        disableChecks();
    }

    private void sendControls() {
        ControlsDto controls = controlSource.toControlsDto();
        // Each packet carries the race time in milliseconds and the rider's orientation along with
        // the key states.
        IndexedControlsDto indexCtrl = new IndexedControlsDto(race.getTimeMillis(), rider.getOrientation(), controls);
        connection.sendUserInput(indexCtrl);
    }

    @Override
    protected void onStateEntered(RuntimeRiderState state) {
        super.onStateEntered(state);

        // Left is held while ReadyForStart and released on Starting, and each change is sent at
        // once.
        if (state == RuntimeRiderState.ReadyForStart) {
            controlSource.setLeftPressed(true);
            sendControls();
        } else if (state == RuntimeRiderState.Starting) {
            controlSource.setLeftPressed(false);
            sendControls();
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // positionDelta is set only by restoreState. It is null before the first restore and after
        // saveState.
        if (positionDelta != null && !positionDelta.isZero()) {

            // The step is delta/0.5 of the offset, so delta 0.016 gives factor 0.032.
            // positionDelta is not reduced here, so the same share is added every frame until
            // saveState clears it or restoreState recomputes it.
            float factor = delta / 0.5f;
            Vector2 deltaVector = positionDelta.cpy().scl(factor);

            rider.translateBy(deltaVector);
        }
    }

    @Override
    protected void applySteer(float delta, float angle) {
        super.applySteer(delta, angle);

        // Angles add up across frames. Above +10 left is pressed, below -10 right is pressed, and
        // the total resets only when a new key goes down. For example, steps of 4, 4 and 4 reach
        // 12 and press left.
        turnAccumulator += angle;

        if (turnAccumulator > 10f) {
            if (!controlSource.isLeftPressed()) {
                controlSource.setLeftPressed(true);
                controlSource.setRightPressed(false);
                sendControls();

                turnAccumulator = 0f;
            }
        } else if (turnAccumulator < -10f) {
            if (!controlSource.isRightPressed()) {
                controlSource.setLeftPressed(false);
                controlSource.setRightPressed(true);
                sendControls();

                turnAccumulator = 0f;
            }
        } else {
            // Inside the ±10 band both keys are released and sent once, but the accumulated angle
            // is kept.
            if (controlSource.isLeftPressed() || controlSource.isRightPressed()) {
                controlSource.setLeftPressed(false);
                controlSource.setRightPressed(false);
                sendControls();
            }

        }

    }

    @Override
    public ControlsDto getControls() {
        return controlSource.toControlsDto();
    }

    @Override
    public void onStateChanged(RuntimeRiderState state) {
        this.requestState(state);
    }

    @Override
    public void onRiderSelected(int riderId) {
        // The lap is looked up by rider id. Unknown ids are ignored, and a found lap is completed
        // with the race distance.
        Lap lap = lapCounter.getLap(riderId);

        if (lap != null) {
            this.completeLap(lap, race.getRace().getDistance());
        }
    }

    @Override
    public void setControls(ControlsDto controls) {
        controlSource.applyControls(controls);
    }

    @Override
    public void saveState() {
        // The snapshot stores a copy of the position, and clearing positionDelta stops any
        // correction still running.
        startPosition = rider.getPosition().cpy();
        startOrientation = rider.getOrientation();
        startControls = controlSource.toControlsDto();
        positionDelta = null;
    }

    @Override
    public void onRiderAction(int id, int value) {
        Lap lap = lapCounter.getLap(id);

        if (lap != null) {
            this.onSectorMarked(lap, value);
        }

    }

    @Override
    public void restoreState() {

        // The offset is taken before the rider is moved back. Saved (10,5) and current (12,4) give
        // (2,-1). saveState must have run first, or startPosition is null.
        positionDelta = rider.getPosition().cpy().sub(startPosition);

        controlSource.applyControls(startControls);
        rider.setPosition(startPosition.x, startPosition.y);
        rider.setOrientation(startOrientation);
    }

    @Override
    protected void updateRider(float delta) {
        RaceState state = race.getRace().getRaceState();

        // The rider is not updated in Positioning or AfterPositioning, so it stays put in those
        // phases.
        if (state != RaceState.Positioning && state != RaceState.AfterPositioning) {
            super.updateRider(delta);
        }
    }

    @Override
    protected boolean usesLapChecks() {
        // Lap checks are turned off. Laps and sectors here advance only through onRiderSelected
        // and onRiderAction.
        return false;
    }
}
