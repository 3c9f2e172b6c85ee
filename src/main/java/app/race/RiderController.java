/*
 * Connects race-control callbacks to a RaceController and a RidersSoundManager. advance updates
 * the race and sound positions only while not controlled. The press, restart, stop and pause
 * callbacks switch between running, controlled and ended. setControlled pauses or resumes rider
 * sounds with the same flag.
 */
package app.race;

import com.badlogic.gdx.math.Vector2;

import app.physics.RaceController;
import app.sound.GameSoundManager;
import app.sound.RidersSoundManager;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;

public class RiderController implements RaceControlsListener {

    private boolean done;
    boolean ended;
    RaceController rider;

    protected RidersSoundManager steering;
    private boolean controlled;

    public RiderController(GameSoundManager soundManager, RaceController rider) {
        this.rider = rider;
        steering = new RidersSoundManager(soundManager, rider);
    }

    @Override
    public boolean isReady() {
        return done;
    }

    @Override
    public void onPress() {
        // Resumes play: the controller is no longer controlled, sounds are unpaused, and it is not
        // ready.
        setControlled(false);
        done = false;
    }

    @Override
    public boolean isPressed() {
        return rider.hasControllers();
    }

    @Override
    public void pauseControls() {
        rider.finishRace();
        ended = true;
    }

    @Override
    public void restartControls() {
        // The reverse of onPress: controlled, sounds paused, and ready.
        setControlled(true);
        done = true;
    }

    @Override
    public void stopControls() {
        // In any positioning phase the race moves to AfterPositioning. If the race is over or
        // stopped, the controller is marked ended. Otherwise control is taken back.
        if (isPositioningPhase()) {

            rider.setState(RaceState.AfterPositioning);
        } else if (rider.isRaceOver() || rider.isStopped()) {
            ended = true;
        } else {
            restartControls();
        }
    }

    protected boolean isPositioningPhase() {
        switch (rider.getRace().getRaceState()) {
            case NotSet:
            case BeforePositioning:
            case Positioning:
            case AfterPositioning:
                return true;
            default:
                return false;
        }
    }

    public void reset() {
        steering.stopAllRiderSounds();
        steering.detachAll();
    }

    public boolean hasEnded() {
        return ended;
    }

    public boolean isControlled() {
        return controlled;
    }

    public void setRaceState(RaceState state) {
        steering.onRaceStateChanged(state);
    }

    protected void setControlled(boolean controlled) {
        this.controlled = controlled;

        steering.setPaused(controlled);
    }

    public void advance(float totalTime, Vector2 listenerPosition) {
        // While controlled, the race and sound positions stay frozen. totalTime is passed on as
        // this frame's step.
        if (!isControlled()) {
            rider.update(totalTime);
            steering.updateSoundPositions(totalTime, listenerPosition);
        }
    }

    @Override
    public boolean isRaceActive() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
