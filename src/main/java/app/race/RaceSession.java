/*
 * Runs an online race with client-side prediction: the local simulation advances every frame, and
 * snapshots of state and controls are recorded on a 100 ms grid. Server states are queued and
 * compared with the matching snapshot. On a mismatch the server state is applied and the recorded
 * controls are replayed up to the present, with rider views saving and restoring their state
 * around the replay. A ping round trip sets the session clock. Clock corrections, queued server
 * states and rider removals are all applied at the start of update, before the physics step.
 */
package app.race;

import java.util.ArrayList;

import app.logging.Log;
import app.online.OnlineGameClient;
import app.online.RiderEntry;
import app.physics.BaseRider;
import app.physics.InputControls;
import app.physics.RaceController;
import app.race.factory.RaceFactory;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.messages.ControlsDto;
import pl.fennoria.speedwaychallenge21.core.messages.GameStateDto;
import pl.fennoria.speedwaychallenge21.core.messages.IndexedGameStateDto;
import pl.fennoria.speedwaychallenge21.core.messages.PingTimeResponse;
import pl.fennoria.speedwaychallenge21.core.messages.RidersPositionsIndicator;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class RaceSession extends RaceController {

    /**
     * Guards pingResponse, clockOffset and the clock changes made from them.
     */
    private final Object lock = new Object();
    /**
     * Local snapshots in recording order, oldest first; entries older than a received server state
     * are dropped, and the first entry is the one a server state is matched against.
     */
    private final ArrayList<TimedGameState> timedStates = new ArrayList<>();
    /**
     * Server states waiting to be processed, guarded by synchronizing on the list itself.
     */
    private final ArrayList<RidersPositionsIndicator> indicatorQueue = new ArrayList<>();
    /**
     * Rider slots to remove on the next update, guarded by synchronizing on the list itself.
     */
    private final ArrayList<BaseRider> pendingRiders = new ArrayList<>();
    private ArrayList<RiderRemovalListener> soundControllers;
    private ArrayList<RiderEventListener> riderViews;
    private PingTimeResponse pingResponse;
    private ControlsSource controlsSource;
    /**
     * Time index of the most recently recorded snapshot.
     */
    private long lastStateIndex = 0;
    private OnlineGameClient gameClient;
    /**
     * Round-trip time measured by the last ping, later spent by advanceTimeSlice as the most the
     * clock may still jump forward.
     */
    private long clockOffset = 0;
    /**
     * Start of the 100 ms slot in which the last snapshot was taken.
     */
    private long lastSyncTime;
    /**
     * Seconds of frame time since the last startRaceUdp call.
     */
    private float syncAccumulator;
    private RaceFactory factory;

    public RaceSession(OnlineGameClient client, RaceFactory factory, pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession data) {
        super(data, false);
        this.factory = factory;
        soundControllers = new ArrayList<>();
        gameClient = client;
        gameClient.setRaceView(this);
    }

    /**
     * Moves the clock forward by 100 ms for each time index skipped between the last snapshot and
     * the server state, capped by the remaining clockOffset. Example: last index 10, server index
     * 14 and offset 250 give a skip of 3, a 300 ms wish, a 250 ms jump and an offset of 0. Once
     * the offset is 0 the clock is left alone.
     */
    private void advanceTimeSlice(long timeIndex) {
        synchronized (lock) {
            if (clockOffset <= 0) return;
            long skip = timeIndex - lastStateIndex - 1;
            long millis = Math.min(skip * 100, clockOffset);
            setElapsedMillis(getTimeMillis() + millis);
            clockOffset -= millis;
        }
    }

    /**
     * Removes snapshots from the front while their index is below the server state's index; the
     * list is in time order, so the loop stops at the first snapshot at or after it.
     */
    private void dropOldStates(IndexedGameStateDto gameStateDto) {
        while (timedStates.size() > 0) {
            TimedGameState oldState = timedStates.get(0);
            if (oldState.getTimeIndex() < gameStateDto.getTimeIndex())
                timedStates.remove(0);
            else
                break;
        }
    }

    /**
     * Returns the view at the given position in creation order, or null when the index is out of
     * range, so the index-based setters simply skip unknown riders.
     */
    private RiderEventListener getRiderAt(int riderIndex) {
        if (riderIndex >= 0 && riderIndex < riderViews.size())
            return riderViews.get(riderIndex);
        return null;
    }

    private void processPendingUpdates() {
        synchronized (lock) {
            // A pending ping reply sets clockOffset to the round trip and the clock to server time
            // plus half of it: sent at 5000, received at 5080, server time 7000 gives an offset of
            // 80 and a clock of 7040.
            if (pingResponse != null) {
                long currentTime = getTimeMillis();
                clockOffset = currentTime - pingResponse.getClientTime();
                setElapsedMillis(pingResponse.getServerTime() + clockOffset / 2);
                pingResponse = null;
            }
        }

        long currentTime = getTimeMillis();
        long diff = currentTime - lastSyncTime;

        // A snapshot is taken once more than 100 ms have passed since the start of the last slot;
        // lastSyncTime is rounded down to a multiple of 100, so at 1234 it becomes 1200 and the
        // next snapshot waits until after 1300.
        if (diff > 100) {
            recordState(currentTime);
            lastSyncTime = currentTime - currentTime % 100;
        }

        synchronized (indicatorQueue) {
            // Indicators are handled in arrival order; one for which handleIndicator returns false
            // stays at the head and holds back the rest until a later update.
            while (indicatorQueue.size() > 0) {
                if (handleIndicator(indicatorQueue.get(0)))
                    indicatorQueue.remove(0);
                else
                    break;
            }
        }

        synchronized (pendingRiders) {
            // Removals queued by addPendingRider take effect here, at the start of update.
            while (pendingRiders.size() > 0)
                removeRider(pendingRiders.remove(0));
        }
    }

    // Re-simulates the recorded controls from the first stored state up to the current time.
    private void replayStates() {
        // Race distance is saved before the replay and restored after it, so re-simulation leaves
        // it unchanged.
        float timeBeforeReplay = race.getDistance();
        float currentTime = getTime();

        ArrayList<TimedGameState> timedGameStates = timedStates;
        int i = 0;

        // Needs at least one snapshot; handleIndicator calls this only after finding one.
        TimedGameState firstState = timedGameStates.get(0);
        setElapsedMillis(firstState.getTime());
        while (i < timedGameStates.size()) {
            TimedGameState timedState = timedGameStates.get(i);
            // Each slice runs with the controls that were in force when its snapshot was recorded.
            if (controlsSource != null)
                controlsSource.setControls(timedState.getControlsDto());

            float time;
            TimedGameState nextTimedState = null;
            ++i;
            // A slice lasts until the next snapshot's time, and the last slice until the time read
            // before the replay; durations are in ms and are converted to seconds for the base
            // update.
            if (i < timedGameStates.size()) {
                nextTimedState = timedGameStates.get(i);
                time = nextTimedState.getTime();
            }
            else
                time = currentTime;

            time -= timedState.getTime();
            super.update(time * 0.001f);

            // The next snapshot is overwritten with the re-simulated state, so later server states
            // are compared against corrected predictions.
            if (nextTimedState != null)
                timedGameStates.set(i, new TimedGameState(nextTimedState.getTime(), nextTimedState.getControlsDto(),
                        getGameState()));
        }

        race.setDistance(timeBeforeReplay);
    }

    /**
     * Puts the server's rider poses into the simulation and stores the server state in the first
     * snapshot, keeping that snapshot's time and controls; the replay starts from that snapshot.
     */
    private void applyServerState(GameStateDto gameState) {
        applyRiderStates(gameState);
        TimedGameState timedState = timedStates.get(0);
        timedStates.set(0, new TimedGameState(timedState.getTime(), timedState.getControlsDto(),
                gameState));
    }

    /**
     * Returns true when the indicator is finished with and may leave the queue, and false to keep
     * it for a later update.
     */
    private boolean handleIndicator(RidersPositionsIndicator indicator) {
        IndexedGameStateDto indexedState = indicator.getIndexedGameStateDto();
        dropOldStates(indexedState);

        // No snapshot at or after the server index remains. If the server index is exactly the
        // next one expected, the indicator waits for that local snapshot. Any other index means
        // the clocks drifted, so the clock is nudged forward and the indicator is dropped.
        if (timedStates.isEmpty()) {
            long timeIndex = indexedState.getTimeIndex();
            if (timeIndex != lastStateIndex + 1) {
                Log.warn("Client and server time not synchronized: state from server came way too fast. " +
                        "Client last index: " + lastStateIndex + ", server index: " + timeIndex);
                advanceTimeSlice(timeIndex);
                return true;
            }
            return false;
        }
        else {
            TimedGameState timedState = timedStates.get(0);
            // The oldest remaining snapshot is newer than the server state, so there is nothing to
            // compare against and the state is dropped.
            if (indexedState.getTimeIndex() != timedState.getTimeIndex())
                return true;
            GameStateDto serverState = indexedState.getGameStateDto();

            // If state was 100% correct:
            if (timedState.matchesGameState(serverState))
                return true;

            // Rider views are bracketed by saveState and restoreState around the whole correction,
            // including the replay.
            for (RiderEventListener riderView : riderViews)
                riderView.saveState();
            applyServerState(serverState);
            replayStates();

            for (RiderEventListener riderView : riderViews)
                riderView.restoreState();
            return true;
        }
    }

    /**
     * Calls startRaceUdp each time more than 10 s of frame time have built up; the counter then
     * resets to 0, dropping any excess.
     */
    private void tickPeriodicSync(float deltaSec) {
        syncAccumulator += deltaSec;
        if (syncAccumulator > 10.f)
        {
            gameClient.startRaceUdp();
            syncAccumulator = 0.f;
        }
    }

    private void applyRiderStates(GameStateDto gameState) {
        // Skipped entirely when the server's rider count differs from the local one, because
        // riders are matched by list index.
        if (riders.size() != gameState.getRidersCount()) return;
        for (int i = 0; i < gameState.getRidersCount(); i++) {
            float x = gameState.getRiderPositionX(i);
            float y = gameState.getRiderPositionY(i);
            float vx = gameState.getRiderVelocityX(i);
            float vy = gameState.getRiderVelocityY(i);
            float alpha = gameState.getRiderOrientation(i);

            riders.get(i).setPose(x, y, alpha, vx, vy);
        }
    }

    /**
     * Captures the current controls, or null when there is no controls source, and the game state
     * under the given time, then moves lastStateIndex to the new snapshot's index.
     */
    private void recordState(long applyTime) {
        ControlsDto input = controlsSource != null ? controlsSource.getControls() : null;
        TimedGameState timedGameState = new TimedGameState(applyTime, input, getGameState());
        timedStates.add(timedGameState);
        lastStateIndex = timedGameState.getTimeIndex();
    }

    private void stepPhysics(float deltaSeconds) {
    }

    /**
     * Adds a listener once; duplicates are ignored.
     */
    public void registerSoundController(RiderRemovalListener listener) {
        if (!soundControllers.contains(listener))
            soundControllers.add(listener);
    }

    @Override
    protected void removeRider(BaseRider slot) {
        riderViews.remove(slot);
        for (RiderRemovalListener soundManager : soundControllers)
            soundManager.onRiderRemoved(slot);
        super.removeRider(slot);
    }

    /**
     * Queues a server state under the list's lock; it is processed on the next update.
     */
    public void queueIndicator(RidersPositionsIndicator indicator) {
        synchronized (indicatorQueue) {
            indicatorQueue.add(indicator);
        }
    }

    /**
     * Goes straight to the base class, bypassing the filtering setState override below.
     */
    public void setRaceStateBase(RaceState raceState) {
        super.setState(raceState);
    }

    public void setRiderLaneState(int riderIndex, int state, int laneIndex) {
        RiderEventListener rider = getRiderAt(riderIndex);
        if (rider != null) rider.onRiderAction(state, laneIndex);
    }

    @Override
    public void setState(RaceState state) {
        if (state == RaceState.Race || state == RaceState.BeforePositioning) {
            super.setState(state);
        }
    }

    @Override
    public void update(float deltaSeconds) {
        // Server corrections, clock updates and removals are applied first, so the physics step
        // starts from the corrected state.
        processPendingUpdates();

        super.update(deltaSeconds);
        stepPhysics(deltaSeconds);

        tickPeriodicSync(deltaSeconds);
    }

    public void unregisterSoundController(RiderRemovalListener soundController) {
        soundControllers.remove(soundController);
    }

    @Override
    protected BaseRider createRider(SteerableRider rider) {
        RiderEntry riderData = (RiderEntry) rider.getRiderStatus().getRider();
        if (riderData.isSelected()) {
            if (riderData.isLocal()) {
                ManualRiderController manualRider = new ManualRiderController(gameClient, this, rider);
                controlsSource = manualRider;
                riderViews.add(manualRider);
                return manualRider;
            }
            int inputId = race.getPlacementOf(rider.getRiderStatus());
            InputControls controls = factory.createInputController(inputId);
            PhysicsRiderController physicsRider = new PhysicsRiderController(gameClient, this, rider, controls);
            controlsSource = physicsRider;
            controllers.add(physicsRider);
            riderViews.add(physicsRider);
            return physicsRider;
        }
        SnapshotRiderController snapshotRider = new SnapshotRiderController(this, rider);
        riderViews.add(snapshotRider);
        return snapshotRider;
    }

    public void setRiderPenalty(int riderIndex, int value) {
        RiderEventListener riderView = getRiderAt(riderIndex);
        if (riderView != null)
            riderView.onRiderSelected(value);
    }

    @Override
    public void createRiders() {
        // riderViews is replaced before base creation, so createRider appends to a fresh list.
        riderViews = new ArrayList<>();
        super.createRiders();
    }

    public void sendClockSync() {
        // The reply, passed to setPingResponse, is applied at the next update.
        gameClient.sendPingTime(getTimeMillis());
    }

    @Override
    public void dispose() {
        soundControllers.clear();
        super.dispose();
    }

    public void setPingResponse(PingTimeResponse response) {
        synchronized (lock) {
            pingResponse = response;
        }
    }

    public void applyFinalResults(float[] scores, String[] states) {
        // Arrays are matched to riders by index; each state string must be the exact name of a
        // RiderState constant, or valueOf throws. The race then moves to Over.
        for (int i = 0; i < scores.length; i++) {
            RaceRider rider = riders.get(i).getRider().getRiderStatus();

            rider.setDistance(scores[i]);
            rider.setState(RiderState.valueOf(states[i]));
        }
        super.setState(RaceState.Over);
    }

    public void applyStoppedStates(String[] states) {
        // Uses the same index matching as applyFinalResults, without scores, and ends in Stopped.
        for (int i = 0; i < states.length; i++) {
            RaceRider rider = riders.get(i).getRider().getRiderStatus();
            rider.setState(RiderState.valueOf(states[i]));
        }
        super.setState(RaceState.Stopped);
    }

    public void setRiderRuntimeState(int riderIndex, RuntimeRiderState state) {
        RiderEventListener riderView = getRiderAt(riderIndex);
        if (riderView != null)
            riderView.onStateChanged(state);
    }

    public void startCountdown(long finishCountdown) {
        // finishCountdown is an absolute session time in ms: at 12000 with the clock at 9500 the
        // countdown lasts 2.5 s, and Race is scheduled after that.
        setCountdownTime((finishCountdown - getTimeMillis()) / 1000.f);
        super.setState(RaceState.Countdown);
        scheduleState(RaceState.Race, getCountdownTime());
    }

    /**
     * Unknown ids and riders without a slot are ignored; slots that are found are removed at the
     * start of the next update.
     */
    public void addPendingRider(int riderId) {
        synchronized (pendingRiders) {
            Rider rider = race.getRace().getReferee().getRider(riderId);
            if (rider == null) return;

            BaseRider riderSlot = findRiderByTrack(rider);
            if (riderSlot != null)
                pendingRiders.add(riderSlot);
        }
    }
}
