/*
 * Drives a race session through its sequence of states and steps the riders in it each frame. The
 * constructor reads the lap count, picks a random countdown and resets ready riders. After that,
 * createRiders must build the rider wrappers and the collision resolver before update,
 * getGameState or dispose are used. Each update advances a task clock whose scheduled callbacks
 * move the race forward, checks readiness and finish conditions, then steps riders and collisions.
 * Every state change goes through setState, which notifies listeners and chains the next scheduled
 * step, ending in finish positions when the race is stopped or over.
 */
package app.physics;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.messages.GameStateDto;
import pl.fennoria.speedwaychallenge21.core.messages.GameStateDtoCache;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public abstract class RaceController {
    /**
     * When true, BeforePositioning jumps straight to AfterPositioning and the Positioning phase is
     * skipped.
     */
    private boolean autoStart;
    private int lapCount;

    /**
     * Filled by createRiders with only the riders whose status is ReadyForStart; null until then.
     */
    protected ArrayList<BaseRider> riders;
    /**
     * Created empty by createRiders; this class only reads entries and removes them.
     */
    protected ArrayList<ControlledRider> controllers;
    protected ArrayList<SteeringRider> riderQueue;
    private CollisionResolver physics;
    /**
     * Seconds between entering Countdown and the scheduled switch to Race.
     */
    private float countdownTime;
    /**
     * Advanced at the start of each update; runs the callbacks queued by scheduleState once their
     * delay has passed.
     */
    private TaskScheduler clock;
    protected RaceSession race;
    private ArrayList<RaceStateListener> listeners;
    /**
     * Reused by getGameState so the per-rider arrays come from the cache for the current rider
     * count.
     */
    private GameStateDtoCache stateCache = new GameStateDtoCache();

    public RaceController(RaceSession rider, boolean eventsEnabled) {
        this.autoStart = eventsEnabled;
        // Defaults to the phase count of the session's race configuration; setLapCount can
        // override it later.
        lapCount = rider.getRules().getRace().getConfig().getPhaseCount();
        clock = new TaskScheduler();
        race = rider;
        listeners = new ArrayList<>();
        Random rnd = new Random();
        // Gives a delay in [1, 4) seconds; for example, nextFloat 0.5 gives 1 + 1.5 = 2.5 seconds.
        countdownTime = 1f + rnd.nextFloat() * 3f;
        // Runs before createRiders, so riders with status ReadyForStart are back at the start
        // before their wrappers are built.
        resetReadyRiders();
    }

    private void scheduleWaitingForRiders() {
        scheduleState(RaceState.WaitingForRiders, 1);
    }

    /**
     * Starts with one empty slot per rider and first applies exclusions to finished riders that
     * are still ReadyForStart. Only when the state is Over does it fill slots 0 to 3 from the
     * Finish1 to Finish4 states, falling back to rankRiders if any rider lacks such a state.
     */
    private void assignFinishPositions() {
        ArrayList<SteerableRider> finish = new ArrayList<>();
        boolean changeRanking = false;

        // excluded riders that were ready for start get their distance reset
        for (BaseRider track : riders) {
            finish.add(null);
            SteerableRider rider = track.getRider();
            if (rider.getRiderStatus().getState() == RiderState.ReadyForStart) {
                if (rider.isFinished()) {
                    // A true result means the rider now has an exclusion status, so its covered
                    // distance is cleared.
                    if (excludeRider(track, finish))
                        rider.getRiderStatus().setDistance(0);
                }
            }
        }
        if (race.getRaceState() == RaceState.Over) {
            // place riders by their finish state; any rider without one triggers a full ranking
            for (BaseRider track : riders) {

                SteerableRider rider = track.getRider();
                RaceRider raceRider = rider.getRiderStatus();

                switch (raceRider.getState()) {
                    case Finish1:
                        finish.set(0, rider);
                        break;
                    case Finish2:
                        finish.set(1, rider);
                        break;
                    case Finish3:
                        finish.set(2, rider);
                        break;
                    case Finish4:
                        finish.set(3, rider);
                        break;
                    default:
                        changeRanking = true;
                        break;
                }
            }

            // rankRiders keeps the riders already placed in their slots and fills in the rest.
            if (changeRanking) {
                rankRiders(finish);
            }
        }
    }

    /**
     * Polled every update. NotSet starts the sequence, WaitingForRiders moves on only once every
     * rider is ready, and Race adds elapsed time to the session until the finish check passes.
     * Other states advance only through scheduled tasks.
     */
    private void updateState(float deltaTime) {
        RaceState state = race.getRaceState();
        switch (state) {
            case NotSet:
                setState(RaceState.BeforePositioning);
                break;
            case WaitingForRiders:
                if (allRidersReady()) {
                    setState(RaceState.Countdown);
                }
                break;
            case Race:
                race.addDistance(deltaTime);
                if (isRaceFinished()) {
                    setState(RaceState.Over);
                }
                break;
        }
    }

    /**
     * Puts rider2 into the slot held by rider unless rider2 already has a slot; does nothing if
     * rider is not in the list.
     */
    private void replaceRider(ArrayList<SteerableRider> list, SteerableRider rider2, SteerableRider rider) {
        if (!list.contains(rider2)) {
            int index = list.indexOf(rider);
            if (index != -1) {
                list.set(index, rider2);
            }
        }
    }

    /**
     * A rider keeps the race running if its runtime state ordinal is 0 to 5, or 8 while its speed
     * is above 1. Every other ordinal counts as done, and an empty rider list counts as finished.
     */
    private boolean allRidersFinished() {
        for (BaseRider track : riders) {
            RuntimeRiderState state = track.getRider().getRuntimeState();
            switch (state.ordinal()) {
                case 8:
                    // check rider is slow
                    if (track.getRider().getSpeed() > 1)
                        return false;
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Sets an exclusion status from the rider's runtime fault and returns true when one was set.
     * Downfall excludes only when the lap flag is set or there is no overtake target. In the
     * default case, with the lap flag set, the first rider in list order that targets this one for
     * overtaking takes its finish slot, and this rider is excluded as the cause.
     */
    private boolean excludeRider(BaseRider track, ArrayList<SteerableRider> finish) {
        SteerableRider rider = track.getRider();
        RuntimeRiderState state = rider.getRuntimeState();
        switch (state) {
            case Defect:
                rider.getRiderStatus().setState(RiderState.ExcludedForDefect);
                break;
            case FalseStart:
                rider.getRiderStatus().setState(RiderState.ExcludedForFalseStart);
                break;
            case GrassRiding:
                rider.getRiderStatus().setState(RiderState.ExcludedForGrassRiding);
                break;
            case OpposedDirectionRiding:
                rider.getRiderStatus().setState(RiderState.ExcludedForOpposedDirectionRiding);
                break;
            case Downfall:
                boolean notCompleteLap = track.isLapComplete() || rider.getOvertakeTarget() == null;
                if (notCompleteLap) {
                    rider.getRiderStatus().setState(RiderState.ExcludedForDownfall);
                }
                else {
                    return false;
                }
                break;
            default:
                if (track.isLapComplete()) {
                    SteerableRider rider2 = null;
                    for (BaseRider t : riders)
                        if (t.getRider().getOvertakeTarget() == rider){
                            rider2 = t.getRider();
                            break;
                        }
                    if (rider2 != null) {
                        rider.getRiderStatus().setState(RiderState.ExcludedForDownfallCause);
                        replaceRider(finish, rider2, rider);
                        return true;
                    }
                }
                return false;
        }

        return true;
    }



    /**
     * Places each unplaced ReadyForStart rider at its index in the session's leader order if that
     * slot is empty, and appends it otherwise. It then drops empty slots and gives the first four
     * entries Finish1 to Finish4. Example: slots [A, -, -, -] and leaders [B, A, C]. B's slot 0 is
     * taken, so B is appended; C fills slot 2. That gives [A, -, C, -, B], compacted to A, C, B as
     * Finish1 to Finish3.
     */
    private void rankRiders(ArrayList<SteerableRider> finish) {
        ArrayList<SteerableRider> leaders = race.getLeaders();
        for (BaseRider track : riders) {
            SteerableRider rider2 = track.getRider();
            if (finish.contains(rider2))
                continue;

            if (rider2.getRiderStatus().getState() == RiderState.ReadyForStart) {
                int index = leaders.indexOf(rider2);
                if (isFreeSlot(index, finish))
                    finish.set(index, rider2);
                else
                    finish.add(rider2);
            }
        }

        // remove empty positions from list
        for (int i = 0; i < finish.size(); i++) {
            if (finish.get(i) == null) {
                finish.remove(i);
                // Steps back so the element shifted into slot i is checked as well.
                i--;
            }
        }

        for (int i = 0; i < finish.size(); i++) {
            SteerableRider finisher = finish.get(i);
            RaceRider rider = finisher.getRiderStatus();
            // Entries past the fourth get no finish state.
            switch (i) {
                case 0:
                    rider.setState(RiderState.Finish1);
                    break;
                case 1:
                    rider.setState(RiderState.Finish2);
                    break;
                case 2:
                    rider.setState(RiderState.Finish3);
                    break;
                case 3:
                    rider.setState(RiderState.Finish4);
                    break;
            }
        }
    }

    /**
     * Rejects the -1 that indexOf returns for a rider missing from the leaders, and any index past
     * the list end.
     */
    private boolean isFreeSlot(int index, ArrayList<SteerableRider> finish) {
        return index >= 0 && index < finish.size() && finish.get(index) == null;
    }

    public boolean isStopped() {
        return race.getRaceState() == RaceState.Stopped;
    }

    /**
     * Chains the start sequence. Without autoStart, Positioning follows after 1 second,
     * AfterPositioning 2 seconds later and WaitingForRiders 1 second after that. Countdown leads
     * to Race after countdownTime, and both Stopped and Over assign finish positions.
     */
    protected void onStateChanged(RaceState state) {
        switch (state) {
            case BeforePositioning:
                if (autoStart) {
                    // This nested setState already schedules WaitingForRiders through its own
                    // AfterPositioning case. The next call therefore queues a second task, which
                    // changes nothing once the first has fired.
                    setState(RaceState.AfterPositioning);
                    scheduleWaitingForRiders();
                } else {
                    scheduleState(RaceState.Positioning, 1);
                }
                break;
            case Positioning:
                scheduleState(RaceState.AfterPositioning, 2);
                break;
            case AfterPositioning:
                scheduleWaitingForRiders();
                break;
            case Countdown:
                scheduleState(RaceState.Race, countdownTime);
                break;
            case Stopped:
            case Over:
                assignFinishPositions();
                break;
        }
    }

    protected boolean isRaceFinished() {
        return allRidersFinished();
    }

    protected void removeRider(BaseRider rider) {
        riders.remove(rider);
        riderQueue.remove(rider);
        controllers.remove(rider);
        rider.dispose();
    }

    public void removeListener (RaceStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only riders with status ReadyForStart are reset; riders with any other status keep their
     * positions.
     */
    public void resetReadyRiders() {
        for (int i = 0; i < race.getRiderCount(); i++) {
            SteerableRider rider = race.getRider(i);
            if (rider.getRiderStatus().getState() == RiderState.ReadyForStart) {
                // prepare rider to start
                rider.resetToStart();
            }
        }
    }

    public void setLapCount(int lapCount) {
        this.lapCount = lapCount;
    }

    /**
     * A request for the current state is ignored, so repeated or late calls cause no duplicate
     * notifications. Listeners hear of the change before onStateChanged schedules the next step.
     * Because the lock is reentrant, setState calls made from onStateChanged nest inside this one.
     */
    public synchronized void setState(RaceState state) {
        if (state != race.getRaceState()) {
            race.setRaceState(state);
            for (RaceStateListener listener : listeners)
                listener.onRaceStateChanged(state);

            onStateChanged(state);
        }
    }

    protected void setCountdownTime(float seconds) {
        countdownTime = seconds;
    }

    /**
     * Sets the task clock's elapsed time, which getTime and getTimeMillis report.
     */
    protected void setElapsedMillis(float millis) {
        clock.setElapsed(millis);
    }

    public void stop() {
        setState(RaceState.Stopped);
    }

    /**
     * Reports each off-track result to the session as removed, and each false-start exclusion as
     * added.
     */
    public void sendRiderEvents() {
        for (BaseRider track : riders) {
            RaceRider result = track.getRider().getRiderStatus();
            // Results whose contact the rules cover are never reported to the session.
            if (race.getRules().appliesTo(result.getContact()))
                continue;
            Session session = race.getRules().getRace();
            if (result.isOffTrack())
                session.onHeatResultRemoved(race.getRace(), result);
            else if (result.getState() == RiderState.ExcludedForFalseStart)
                session.onHeatResultAdded(race.getRace(), result);
        }
    }

    /**
     * The clock runs first so that due scheduled transitions take effect this frame. State polling
     * and rider control follow, then collision resolution, which is skipped in every state other
     * than Race, Over and Stopped. Each rider's own update comes last.
     */
    public void update(float deltaTime) {
        clock.advance(deltaTime);

        updateState(deltaTime);

        updateRiders(deltaTime);

        RaceState state = race.getRaceState();
        if (state == RaceState.Race || state == RaceState.Over || state == RaceState.Stopped) {
            physics.resolveAll(deltaTime);
        }

        for (BaseRider rider : riders) {
            rider.update(deltaTime);
        }
    }

    /**
     * Forces the end of the race. Controlled riders that are unfinished and in one of the listed
     * runtime states are marked NotFinish. Positions are assigned, results are marked ready and
     * the state moves to Over. Unless the race was already over, that move assigns positions a
     * second time through onStateChanged.
     */
    public void finishRace() {
        for (ControlledRider rider : controllers) {
            SteerableRider r = rider.getRider();
            // exclude all riders that are not finished yet
            if (!r.isFinished()) {
                switch (r.getRuntimeState()) {
                    case NotSet:
                    case BeforePositioning:
                    case ReadyForStart:
                    case ClutchPushed:
                    case Starting:
                    case Riding:
                        r.getRiderStatus().setState(RiderState.NotFinish);
                }
            }
        }

        assignFinishPositions();

        race.getRace().markResultsReady();

        setState(RaceState.Over);
    }

    /**
     * Duplicate registrations are ignored, so each listener is notified once per change.
     */
    public void addListener(RaceStateListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Checks runtime state rather than status; an empty rider list counts as ready.
     */
    protected boolean allRidersReady() {
        for (BaseRider track : riders) {
            SteerableRider rider = track.getRider();
            if (rider.getRuntimeState() != RuntimeRiderState.ReadyForStart ) {
                return false;
            }
        }
        return true;
    }

    /**
     * The task applies the state only if it comes later in enum order than the current one. A task
     * that fires after the race has reached or passed that state is therefore dropped.
     */
    protected void scheduleState(final RaceState state, float seconds) {
        clock.schedule(new Runnable() {
            @Override
            public void run() {
                if (state.ordinal() > race.getRaceState().ordinal())
                    setState(state);
            }
        }, seconds);
    }

    /**
     * Packs each rider's position, orientation and velocity, in riders list order, into cached
     * arrays sized to the rider count.
     */
    public GameStateDto getGameState(){
        int size = riders.size();
        GameStateDtoCache.GameStateDtoStruct dto = stateCache.getGameStateDtoStruct(size);

        for (int i = 0; i < size; i++) {
            SteerableRider rider = riders.get(i).getRider();
            Vector2 position = rider.getPosition();
            dto.positionsX[i] = position.x;
            dto.positionsY[i] = position.y;
            dto.orientations[i] = rider.getOrientation();
            Vector2 linearVelocity = rider.getLinearVelocity();
            dto.velocitiesX[i] = linearVelocity.x;
            dto.velocitiesY[i] = linearVelocity.y;
        }

        return new GameStateDto(dto.positionsX, dto.positionsY, dto.orientations, dto.velocitiesX, dto.velocitiesY);
    }

    /**
     * Builds a new input processor for each controlled rider on every call.
     */
    public ArrayList<InputProcessor> getInputProcessors() {
        ArrayList<InputProcessor> list = new ArrayList<>();
        for (ControlledRider rider : controllers)
            list.add(rider.getInput().createInputProcessor());
        return list;
    }

    /**
     * Must run after construction and before update. Only ReadyForStart riders get a wrapper from
     * the subclass, and the collision resolver is built over exactly those wrappers.
     */
    public void createRiders() {
        riders = new ArrayList<>();
        riderQueue = new ArrayList<>();
        controllers = new ArrayList<>();
        for (int i = 0; i < race.getRiderCount(); i++) {
            SteerableRider rider = race.getRider(i);
            if (rider.getRiderStatus().getState() == RiderState.ReadyForStart) {
                BaseRider track = createRider(rider);
                riders.add(track);
            }
        }

        physics = new CollisionResolver(riders);
    }

    protected abstract BaseRider createRider(SteerableRider rider);

    /**
     * Disposes each rider wrapper and empties the listener and rider lists.
     */
    public void dispose() {
        listeners.clear();
        for (BaseRider rider : riders)
            rider.dispose();
        riders.clear();
        riderQueue.clear();
    }

    protected float getTime() {
        return clock.getElapsedMillis();
    }

    /**
     * Returns null instead of throwing when no rider is controlled.
     */
    public ControlledRider getFirstController() {
        if (controllers.size() > 0)
            return controllers.get(0);
        return null;
    }

    public int getLapCount() {
        return lapCount;
    }

    /**
     * Matches by identity on the underlying rider, skipping any wrapper whose rider or status is
     * null.
     */
    protected BaseRider findRiderByTrack(Rider rider) {
        for (BaseRider track : riders) {
            if (track == null) {
                continue;
            }
            SteerableRider r = track.getRider();
            if (r == null) {
                continue;
            }
            RaceRider rr = r.getRiderStatus();
            if (rr == null) {
                continue;
            }
            if (rr.getRider() == rider) {
                return track;
            }
        }
        return null;
    }

    /**
     * Matches by identity on the steerable rider; returns null if it has no wrapper.
     */
    public BaseRider findSlotFor(SteerableRider rider)
    {
        for (BaseRider track : riders)
            if (track.getRider() == rider)
                return track;
        return null;
    }

    public ArrayList<BaseRider> getRiders() {
        return riders;
    }

    public RaceSession getRace() {
        return race;
    }

    public float getCountdownTime() {
        return countdownTime;
    }

    /**
     * Truncates the clock's fractional milliseconds; for example, 1234.9 becomes 1234.
     */
    public long getTimeMillis() {
        return (long) clock.getElapsedMillis();
    }

    /**
     * Returns the controlled riders, or only the first wrapped rider when none is controlled.
     */
    public SteerableRider[] getEntities() {
        ArrayList<SteerableRider> list = new ArrayList<>();
        for (ControlledRider controller : controllers) {
            list.add(controller.getRider());
        }
        if (list.size() == 0) {
            list.add(riders.get(0).getRider());
        }

        return list.toArray(new SteerableRider[0]);
    }

    public boolean hasControllers() {
        return controllers.size() > 0;
    }

    /**
     * Called by update after state polling and before collision resolution.
     */
    protected void updateRiders(float deltaTime) {
        for (BaseRider rider : riders) {
            rider.updateRider(deltaTime);
        }
    }

    public boolean isRaceOver() {
        return race.getRaceState() == RaceState.Over;
    }
}
