/*
 * Runs the per-frame race rules for one rider. Each update first applies any state queued through
 * requestState. It then uses the rider's position on the track to move it between runtime states,
 * mark lap sectors, complete laps and recompute an ordering score. Finally it advances scheduled
 * tasks, sets speed, acceleration and throttle limits from the rider's stats and the track map,
 * and steps the rider. Every state change goes through setState, which runs the onStateEntered
 * side effects and notifies registered RiderListeners. Subclasses implement updateRider and may
 * override initRider, onSectorMarked and usesLapChecks.
 */
package app.physics;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lap;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.LapTracker;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackContext;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackMap;

public abstract class BaseRider implements RaceStateListener {
    protected SteerableRider rider;
    protected TrackContext track;
    protected RaceController race;
    protected TaskScheduler scheduler;
    /**
     * Kept free of duplicates by addListener and notified in registration order of state, sector
     * and lap changes.
     */
    private ArrayList<RiderListener> listeners;
    protected pl.fennoria.speedwaychallenge21.core.model.common.heat.LapTracker lapCounter;
    private boolean grassCheckDisabled, fallCheckDisabled;
    /**
     * Race distance after which a Starting or Riding rider is switched to Defect during Race; it
     * stays 0 unless randomised in the constructor, and any value up to 0.1 turns the check off.
     */
    private float startDelay;
    /**
     * Scratch vector created in initRider and passed to getCenter in updateScore.
     */
    private Vector2 tmpCenter;

    protected float speedStat, accelStat, startAccelStat, handlingStat;
    private RiderPhysics fallDetector;
    /**
     * Holds the ordinal of one queued state, or NotSet when empty; getAndSet lets a request and
     * its consumption in updateRules swap it in one step.
     */
    private AtomicInteger pendingState;

    public void setPose(float x, float y, float angle, float vx, float vy) {
        rider.setPosition(x, y);
        rider.setOrientation(angle);
        rider.setVelocity(vx, vy);
    }

    public boolean isLapComplete() {
        return lapCounter.isSecondSectorMarked();
    }

    /**
     * Does nothing when the state is unchanged, so side effects and listener calls fire once per
     * transition. The order is: store the state, run onStateEntered, notify listeners, then for
     * Finish recompute the score.
     */
    private void setState(RuntimeRiderState state) {
        RuntimeRiderState current = rider.getRuntimeState();
        if (current != state) {
            rider.setState(state);
            onStateEntered(state);
            for (RiderListener r : listeners)
                r.onRiderStateChanged(rider, state);
            if (state == RuntimeRiderState.Finish)
                updateScore();
        }
    }

    /**
     * A higher score ranks the rider ahead via setOrder. Starting gives minus the start time times
     * 1000, read from the turn rate that onStateEntered set, so 2.5 gives -2500. Finish gives
     * capacity times 10000 plus (200 minus the finishing distance) times 1000, so 4 laps finished
     * at 70 give 40000 + 130000 = 170000. Otherwise each marked sector is worth 10000, plus a
     * proximity bonus toward the next unmarked sector.
     */
    private void updateScore() {
        RuntimeRiderState state = rider.getRuntimeState();
        int score;
        if (state == RuntimeRiderState.Starting)
            score = -(int) (rider.getTurnRate() * 1000);
        else {
            if (state == RuntimeRiderState.Finish)
                score = (int) (lapCounter.getCapacity() * 10000 + (200f - rider.getRiderStatus().getDistance()) * 1000f);
            else {
                int markedSectors = lapCounter.countMarkedSectors();
                score = markedSectors * 10000;
                if (markedSectors < lapCounter.getCapacity()) {
                    Lap lap = lapCounter.getCurrentLap();
                    if (lap != null && !lap.isEndSet()) {
                        Vector2 nextSector;
                        Track track2 = track.getLayout();
                        // The next target follows sector order 0 (start area), 1 (finish area), 2
                        // (end area), then the start line once those three are marked.
                        if (!lap.isSectorMarked(0)) nextSector = track2.getStartArea().getCenter(tmpCenter);
                        else if (!lap.isSectorMarked(1))
                            nextSector = track2.getFinishArea().getCenter(tmpCenter);
                        else if (!lap.isSectorMarked(2)) nextSector = track2.getEndArea().getCenter(tmpCenter);
                        else nextSector = track2.getStartLineRect().getCenter(tmpCenter);
                        // dst2 is the squared distance, so 30 units away adds 10000 - 900 = 9100,
                        // and the bonus turns negative beyond 100 units.
                        score = (int) (score + (10000f - rider.getPosition().dst2(nextSector)));
                    }
                }
            }
        }
        rider.setOrder(score);
    }

    /**
     * Sectors that are already marked are ignored. Sector 3 counts only after some other sector of
     * the lap is marked, so simply sitting in the left-fence area does not mark it.
     */
    private void checkSector(Lap lap, boolean startArea, boolean finishArea) {
        int i = detectZone(startArea, finishArea);
        if (i != -1 && !lap.isSectorMarked(i)) {
            boolean canMark = true;
            if (i == 3 && !lap.anyMarked()) canMark = false;
            if (canMark) onSectorMarked(lap, i);
        }
    }

    private boolean isAutoStartDue(float rt) {
        return startDelay > 0.1f && rt > startDelay;
    }

    private void initLapCounter() {
        this.lapCounter = new LapTracker(race.getLapCount());
    }

    /**
     * The tail-point flags win first (left fence gives 3, finish area gives 1). After that the
     * front-left point is tested against the start area (0) and the end area (2), and -1 means no
     * zone.
     */
    private int detectZone(boolean startArea, boolean finishArea) {
        Vector2 nose = rider.getUpdater().getFrontLeftPoint();
        Track track2 = track.getLayout();
        if (startArea) return 3;
        if (finishArea) return 1;
        if (track2.getStartArea().contains(nose)) return 0;
        if (track2.getEndArea().contains(nose)) return 2;
        return -1;
    }

    private boolean isOnTrack() {
        Track track2 = track.getLayout();
        return track2.isOnTrack(rider.getUpdater().getFrontLeftPoint()) && track2.isOnTrack(rider.getUpdater().getTailPoint());
    }

    /**
     * Vector2.angle is in degrees from 0 to 360. Within 5 degrees of 180 inside the left-fence
     * area, or within 5 degrees of 0 inside the finish area, counts as wrong way.
     */
    private boolean isWrongWay(boolean startArea, boolean finishArea) {
        if (startArea) {
            float angle = rider.getLinearVelocity().angle();
            if (angle > 175f && angle < 185f) return true;
        } else if (finishArea) {
            float angle = rider.getLinearVelocity().angle();
            if (angle > 355f || angle < 5f) return true;
        }
        return false;
    }

    private void updateRules() {
        // The queued state is applied before this frame's checks, and getAndSet empties the slot
        // so it is applied once.
        RuntimeRiderState state = RuntimeRiderState.fromOrdinal(pendingState.getAndSet(RuntimeRiderState.NotSet.ordinal()));
        if (state != RuntimeRiderState.NotSet)
            setState(state);
        Lap lap = lapCounter.getCurrentLap();
        if (lap == null) return;
        RaceState raceState = race.getRace().getRaceState();
        if (rider.isInAnyState(RuntimeRiderState.Starting, RuntimeRiderState.Riding, RuntimeRiderState.Defect)) {
            Vector2 backPoint = rider.getUpdater().getTailPoint();
            Track trck = track.getLayout();
            // Both zone flags are taken from the tail point, unlike the front-left point used
            // inside detectZone.
            boolean startArea = trck.getLeftFence().contains(backPoint);
            boolean finishArea = trck.getFinishArea().contains(backPoint);
            if (rider.isInAnyState(RuntimeRiderState.Starting) && !startArea) {
                setState(RuntimeRiderState.Riding);
            }
            float rt = race.getRace().getDistance();
            // Each matching check calls setState with its own side effects, so several can fire in
            // one frame and the last one leaves the final state.
            if (rider.isInAnyState(RuntimeRiderState.Starting, RuntimeRiderState.Riding) && raceState == RaceState.Race) {
                if (!grassCheckDisabled && isOnTrack())
                    setState(RuntimeRiderState.GrassRiding);
                if (isAutoStartDue(rt)) setState(RuntimeRiderState.Defect);
                if (isWrongWay(startArea, finishArea))
                    setState(RuntimeRiderState.OpposedDirectionRiding);
            }
            if (usesLapChecks() && rider.isInAnyState(RuntimeRiderState.Riding, RuntimeRiderState.Defect)) {
                checkSector(lap, startArea, finishArea);
                // A lap completes when every sector is marked and the tail is in the left-fence
                // area. isLast is tested on the finished lap after completeLap has already opened
                // the next one.
                if (startArea && lap.allSectorsMarked()) {
                    completeLap(lap, rt);
                    if (lapCounter.isLast(lap)) {
                        setState(RuntimeRiderState.Finish);
                    }
                }
            }
            updateScore();
        }
        // Fall detection runs in Race, Over and Stopped whatever the rider's state, but only a
        // Riding rider is moved to Downfall.
        if (raceState == RaceState.Race || raceState == RaceState.Over || raceState == RaceState.Stopped) {
            fallDetector.update(fallCheckDisabled);
            if (fallDetector.isSlipping() && rider.isInAnyState(RuntimeRiderState.Riding))
                setState(RuntimeRiderState.Downfall);
        }
    }

    /**
     * startDelay is randomised only when random is set and the grip curve has a hazard, giving a
     * value in [0, 60). initRider runs last, and any subclass override runs before the subclass
     * constructor body.
     */
    public BaseRider(RaceController race, SteerableRider rider, boolean random) {
        this.rider = rider;
        this.race = race;
        this.track = race.getRace().getRules().getEngine();
        listeners = new ArrayList<>();
        scheduler = new TaskScheduler();
        fallDetector = new RiderPhysics(race.getRace().getRules().getEngine().getLayout(), rider);
        race.addListener(this);
        if (random && rider.getRiderStatus().getRider().getGripCurve().hasHazard())
            startDelay = new Random().nextFloat() * 60f;
        initRider();
    }

    public void addListener(RiderListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(RiderListener listener) {
        listeners.remove(listener);
    }

    /**
     * Marks the sector first, then tells each listener the lap index minus one and the sector
     * number.
     */
    protected void onSectorMarked(Lap lap, int val) {
        lap.markSector(val);
        for (RiderListener listener : listeners)
            listener.onRiderPointsChanged(rider, lap.getIndex() - 1, val);
    }

    /**
     * Disables detection of: grass riding.
     */
    public void disableChecks() {
        grassCheckDisabled = true;
        fallCheckDisabled = true;
    }

    protected void onStateEntered(RuntimeRiderState state) {
        switch (state) {
            // A false start finishes this rider and stops the whole race.
            case FalseStart:
                rider.markFinished();
                race.stop();
                break;
            // The start distance is stored as the turn rate, which updateScore reads, and the
            // first lap is started at it.
            case Starting:
                float rt = race.getRace().getDistance();
                rider.setTurnRate(rt);
                race.getRace().updateLeaders(rider);
                lapCounter.startNextLap(rt);
                break;
            // The result is reported at once. Five scheduler seconds later the race stops if the
            // rider is off track and laps remain.
            case Defect:
                race.getRace().getRules().getRace().notifyResultAdded(rider.getRiderStatus());
                rider.markFinished();
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (!track.getLayout().isOnTrack(rider.getPosition())) {
                            if (lapCounter.hasMoreLaps())
                                race.stop();
                        }
                    }
                }, 5f);
                break;
            // When an overtake target exists, that rider is marked finished instead of this one;
            // this is skipped if this rider is already finished.
            case Downfall:
                race.getRace().getRules().getRace().notifyResultChanged(rider.getRiderStatus());
                if (!rider.isFinished()) {
                    SteerableRider otherRider = rider.getOvertakeTarget();
                    if (otherRider != null)
                        otherRider.markFinished();
                    else
                        rider.markFinished();
                }
                if (lapCounter.hasMoreLaps())
                    race.stop();
                break;
            case OpposedDirectionRiding:
                rider.markFinished();
                if (lapCounter.hasMoreLaps())
                    race.stop();
                break;
            case GrassRiding:
                rider.markFinished();
                if (lapCounter.hasMoreLaps()) {
                    // The race stops only if the rider is still off track four seconds later and
                    // laps still remain at that time.
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (!track.getLayout().isOnTrack(rider.getPosition())) {
                                if (lapCounter.hasMoreLaps())
                                    race.stop();
                            }
                        }
                    }, 4f);
                }
                break;
            case Finish:
                rider.stopDriving();
                // The finish distance stored here is what the Finish branch of updateScore reads.
                rider.getRiderStatus().setDistance(race.getRace().getDistance());
                break;
        }
    }

    /**
     * The end time is set before the waypoint and the leader update. Listeners are told next, and
     * the tracker then opens the next lap at the same timestamp.
     */
    protected void completeLap(Lap lap, float timestamp) {
        lap.setEnd(timestamp);
        rider.applyWaypoint(lap);
        race.getRace().updateLeaders(rider);
        for (RiderListener listener : listeners)
            listener.onRiderPositionChanged(rider, lap.getIndex() - 1);
        lapCounter.startNextLap(timestamp);
    }

    public void dispose() {
        race.removeListener(this);
        listeners.clear();
        scheduler.cancelAll();
    }

    public SteerableRider getRider() {
        return rider;
    }

    /**
     * Maps grip factors C, A, D and B to speed, acceleration, start acceleration and handling. It
     * also creates the lap tracker, scratch vector and pending-state slot that every update relies
     * on.
     */
    protected void initRider() {
        initLapCounter();
        RaceRider status = rider.getRiderStatus();
        speedStat = status.getGripFactorC();
        accelStat = status.getGripFactorA();
        startAccelStat = status.getGripFactorD();
        handlingStat = status.getGripFactorB();
        tmpCenter = new Vector2();
        pendingState = new AtomicInteger(RuntimeRiderState.NotSet.ordinal());
    }

    protected abstract void updateRider(float delta);

    protected boolean usesLapChecks() {
        return true;
    }

    protected boolean isOnTrackAhead() {
        // Projects the position by half a second of current velocity.
        Vector2 breakReach = rider.getLinearVelocity().cpy().scl(0.5f);
        Vector2 aheadPoint = rider.getPosition().cpy().add(breakReach);
        return track.getLayout().isFree(aheadPoint);
    }

    public void applyPhysics() {
        RuntimeRiderState state = rider.getRuntimeState();
        Vector2 point = rider.getUpdater().getFrontLeftPoint();
        TrackMap settings = track.getSettings();
        // Each limit is a scaled stat plus an offset plus a track-map term at the front-left
        // point; speedStat 1 with bump 0 gives 4.1472 + 25.92 = 30.0672.
        float speed = speedStat * 4.147199f + 25.92f + settings.getBumpAt(point) * 6.220799f;
        rider.setMaxLinearSpeed(speed);
        float acceleration = accelStat * 3.1104f + 12.96f + settings.getGripAt(point) * 4.6656003f;
        // While Starting, the start acceleration stat replaces the acceleration stat, with its own
        // constants.
        if (state == RuntimeRiderState.Starting) {
            acceleration = startAccelStat * 2.5919998f + 19.44f + settings.getGripAt(point) * 3.8879998f;
        }
        rider.setMaxLinearAcceleration(acceleration);
        float throttle = handlingStat * 0.04000001f + 0.7f + settings.getFrictionAt(point) * 0.060000017f;
        rider.setThrottle(throttle);
    }

    /**
     * Only the latest request survives until updateRules consumes it; replacing a different
     * pending state logs a warning.
     */
    protected void requestState(RuntimeRiderState state) {
        RuntimeRiderState formerState = RuntimeRiderState.fromOrdinal(pendingState.getAndSet(state.ordinal()));
        if (formerState != RuntimeRiderState.NotSet && formerState != state)
            Log.warn("RiderStateOrdinalToSet is not empty, state "
                    + formerState.name()
                    + " is overridden by "
                    + state.name());
    }

    protected void startRace() {
        // Requesting a start before the race state is Race queues a FalseStart instead.
        if (race.getRace().getRaceState() == RaceState.Race)
            requestState(RuntimeRiderState.Starting);
        else
            requestState(RuntimeRiderState.FalseStart);
    }

    /**
     * Rules and queued state come first, then timers advance, then the physics limits are set, and
     * the rider is stepped last.
     */
    public void update(float delta) {
        updateRules();
        scheduler.advance(delta);
        applyPhysics();
        rider.update(delta);
    }

    @Override
    public void onRaceStateChanged(RaceState state) {
        if (state == RaceState.BeforePositioning)
            requestState(RuntimeRiderState.BeforePositioning);
    }
}
