/*
 * Steps a tutorial through numbered phases driven by the first controlled rider's events and by
 * race state changes. Each advance adds one to the phase, except that 5 jumps to 10 and 10 to 15.
 * Some phases give control back, and every advance tells the RaceTickListeners the new phase. Idle
 * phases can also advance when isActive is polled after isRaceActive has set pendingAdvance.
 * Finishing in phase 28 or 29 marks the tutorial done through the race's referee.
 */
package app.race;

import java.util.ArrayList;

import app.challenge.TutorialRace;
import app.physics.ControlledRider;
import app.physics.RaceController;
import app.physics.RiderListener;
import app.sound.GameSoundManager;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class SequencedRiderController extends RiderController implements RiderListener {

    private int phase;

    private RuntimeRiderState lastState;
    private boolean pendingAdvance;
    private ArrayList<RaceTickListener> listeners = new ArrayList<RaceTickListener>();
    private ControlledRider sourceRider;

    public SequencedRiderController(GameSoundManager soundManager, RaceController rider) {
        super(soundManager, rider);

        sourceRider = rider.getFirstController();

        // The controller starts controlled, with sounds paused, before it begins listening, so
        // phase 0 opens frozen.
        beginPhase();
        sourceRider.addListener(this);
    }

    private void advancePhase() {

        // Some phases jump ahead
        if (phase == 5) {
            // From 4 the steps run 5, 10, 15, 16. Phases 6–9 and 11–14 are never reached through
            // this method.
            phase = 10;
        } else if (phase == 10) {
            phase = 15;
        } else {
            phase += 1;
        }

        // These phases hand control back to the rider
        if (phase == 16 || phase == 18 || phase == 20 ||
                phase == 23 || phase == 25 || phase == 28) {
            this.onPress();
            sourceRider.releaseInput();
        }

        for (RaceTickListener listener : listeners) {
            listener.onPositionChanged(phase);
        }
    }

    private boolean isIdle() {

        if (isIdlePhase()) {
            return true;
        }

        return false;
    }

    private boolean tryAdvance() {
        if (isIdlePhase()) {

            advancePhase();
            return true;
        }

        return false;
    }

    private void beginPhase() {
        setControlled(true);
    }

    /**
     * These phases can advance on polling, and in them stopControls leaves control as it is.
     */
    private boolean isIdlePhase() {
        return phase == 0 || phase == 1 || phase == 2
                || phase == 3 || phase == 4 || phase == 5
                || phase == 10 || phase == 15 || phase == 17
                || phase == 19 || phase == 24 || phase == 21
                || phase == 22 || phase == 26 || phase == 27;
    }

    @Override
    public void onRiderPositionChanged(SteerableRider rider, int lane) {

        // Only a change to lane 0 advances the phase.
        if (lane == 0) {

            beginPhase();
            advancePhase();
        }
    }

    @Override
    public boolean isRaceActive() {
        // pendingAdvance is set on every call, even outside idle phases, and nothing clears it.
        // Later isActive polls keep advancing through idle phases.
        pendingAdvance = true;

        if (isIdle()) {
            return true;
        }

        return false;
    }

    @Override
    public void onRiderStateChanged(SteerableRider rider, RuntimeRiderState state) {
        lastState = state;

        if (state == RuntimeRiderState.Riding) {
            beginPhase();
            advancePhase();
        }

        if (state == RuntimeRiderState.Finish && (phase == 28 || phase == 29)) {

            // The referee is cast to TutorialRace, so the race must have been built with one.
            TutorialRace tutorial = (TutorialRace) this.rider.getRace().getRace().getReferee();
            tutorial.markTutorialDone();
        }
    }

    @Override
    public void stopControls() {
        if (!isIdlePhase()) {
            restartControls();
        }
    }

    @Override
    public boolean isActive() {
        // In phase 25, pressing both controls advances to 26.
        if (phase == 25) {
            if (sourceRider.isBothPressed()) {

                beginPhase();
                advancePhase();
                return true;
            }
        }

        if (pendingAdvance) {
            if (tryAdvance()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void reset() {
        super.reset();

        listeners.clear();
    }

    @Override
    public void setRaceState(RaceState state) {
        super.setRaceState(state);

        if (state == RaceState.Positioning) {
            beginPhase();
            advancePhase();
        } else if (state == RaceState.WaitingForRiders) {
            beginPhase();
            advancePhase();
        }
    }

    @Override
    public void onRiderPointsChanged(SteerableRider rider, int lane, int lastPointsTotal) {
    }

    public void addListener(RaceTickListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RaceTickListener listener) {
        listeners.remove(listener);
    }
}
