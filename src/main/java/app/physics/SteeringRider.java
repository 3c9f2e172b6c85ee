/*
 * Computer-controlled rider that follows route segments through a gdx-ai FollowPath behaviour. The
 * constructor rolls a start threshold from lane and difficulty, a wait limit, whether to schedule
 * a start during the countdown, and a lateral offset in the grid slot, then picks a start route.
 * Each frame updateRider walks the rider to its offset, declares readiness after waitLimit
 * seconds, starts the race and then follows the route. Each marked sector swaps to a route from
 * the overtake pool. With autoSteer set, a boundary look-ahead and off-track steering take over
 * from path following.
 */
package app.physics;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lap;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.PathSegment;
import pl.fennoria.speedwaychallenge21.core.model.common.track.SegmentPool;
import pl.fennoria.speedwaychallenge21.core.model.common.track.SpawnLayout;
import pl.fennoria.speedwaychallenge21.core.others.ChanceRoller;

public class SteeringRider extends BaseRider {
    private boolean steerToggle;
    /**
     * startThreshold is the race distance that triggers a start, waitTime is compared against
     * waitLimit, and lateralOffset is the y shift still to apply during positioning.
     */
    private float startThreshold, waitTime, waitLimit, lateralOffset;
    private boolean autoSteer, startScheduled;
    private SegmentPool startRouteSource, overtakeRouteSource;
    private Vector2 targetPoint;
    private SteeringBehavior<Vector2> steering;
    private SteeringAcceleration<Vector2> steeringAcceleration;
    private FollowPath<Vector2, LinePath.LinePathParam> followPath;
    private PathSegment currentRoute;


    public SteeringRider(RaceController raceController, SteerableRider steerableRider, boolean random, boolean autoSteer, Random rnd) {
        super(raceController, steerableRider, random);
        // The base constructor already ran initRider, initSteering and applyStartRoute while
        // startRouteSource was still null, so that route call returned without effect; the route
        // is picked at the end of this constructor.
        initSpeedFactor(rnd);
        this.autoSteer = autoSteer;
        RaceRider status = steerableRider.getRiderStatus();
        // A countdown start is scheduled only when the rider is blocked and the roll on its decay
        // rate succeeds.
        startScheduled = status.isBlocked() && ChanceRoller.rollBasic(status.getDecayRate());
        waitLimit = rnd.nextFloat();
        SpawnLayout spawn = track.getPhysics();
        int slot = rider.getRiderStatus().getNumber();
        startRouteSource = spawn.getPool(status.getLanePosition(), slot);
        overtakeRouteSource = spawn.getBonusPool(status.getTargetSpeed());
        Rectangle slotArea = track.getLayout().getSlotArea(slot);
        // Slot 1 gets an offset in (-h/2, 0] and every other slot gets one in (-h/2, h/2]; with h
        // = 2 these are (-1, 0] and (-1, 1].
        if (slot == 1)
            lateralOffset = -slotArea.height / 2f * rnd.nextFloat();
        else
            lateralOffset = slotArea.height / 2f - slotArea.height * rnd.nextFloat();
        applyStartRoute();
    }

    private void initSpeedFactor(Random rnd) {
        RaceRider status = rider.getRiderStatus();
        // Lane 1 with a roll of 0.3 gives 0.6 - 0.333 + 0.18 = 0.447, and Normal scales that to
        // 0.335.
        float base = 0.6f - status.getLanePosition() / 3f + rnd.nextFloat() * 0.6f;
        Difficulty difficulty = race.getRace().getRules().getDifficulty();
        if (difficulty == Difficulty.Normal)
            base *= 0.75f;
        else if (difficulty == Difficulty.Hard)
            base *= 0.5f;
        startThreshold = base;
    }

    /**
     * A null pool leaves the route and steering unchanged. The first route creates the FollowPath
     * (path offset 3, prediction time 0.5) and makes it the steering behaviour; later routes only
     * replace its path.
     */
    private void applyRoute(SegmentPool pool, boolean excludeErractic) {
        if (pool != null) {
            currentRoute = pool.pickNext(race.getRace().getRules().getDifficulty(), currentRoute, excludeErractic);
            if (followPath == null)
                steering = followPath = new FollowPath<Vector2, LinePath.LinePathParam>(rider, currentRoute.getPath(), 3f, 0.5f);
            else
                followPath.setPath(currentRoute.getPath());
        }
    }

    private void applyStartRoute() {
        applyRoute(startRouteSource, false);
    }

    private void initSteering() {
        steeringAcceleration = new SteeringAcceleration<Vector2>(new Vector2());
        targetPoint = track.getLayout().getCenter();
        applyStartRoute();
    }

    /**
     * During Countdown one start is scheduled after a random delay in [0, 1) seconds, and clearing
     * the flag keeps it to once. During Race the start fires once the race distance passes
     * startThreshold.
     */
    private void checkStart() {
        if (race.getRace().getRaceState().equals(RaceState.Countdown)) {
            if (startScheduled) {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        startRace();
                    }
                }, new Random().nextFloat() * 1f);
                startScheduled = false;
            }
        } else if (race.getRace().getRaceState().equals(RaceState.Race)) {
            if (race.getRace().getDistance() > startThreshold)
                startRace();
        }
    }

    /**
     * Off track, the rider drives and turns toward the track center through applySteer. Back on
     * track, it stops driving.
     */
    private void steerOnGrass(float delta) {
        if (autoSteer) {
            if (!track.getLayout().isOnTrack(rider.getPosition())) {
                rider.startDriving();
                applySteer(delta, -targetPoint.cpy().sub(rider.getPosition()).angle(rider.getHeading()));
            } else {
                rider.stopDriving();
            }
        }
    }

    private boolean hasObstacleAhead() {
        // Starts the probe 1.23 units ahead of the rider and extends it by one second of current
        // velocity before testing it against the track boundary polygon.
        Vector2 lookAheadLength = new Vector2(0f, 1.23f);
        Vector2 lookaheadNose = rider.offsetAhead(lookAheadLength);
        return Intersector.intersectSegmentPolygon(lookaheadNose, lookaheadNose.cpy().add(rider.getLinearVelocity()), track.getLayout().getBoundary());
    }

    private void followRoute(float delta) {
        if (autoSteer) {
            // A boundary hit turns the velocity one way at half drive, while a failing ahead test
            // brakes and turns it the other way; either skips path following this frame.
            if (hasObstacleAhead()) {
                rider.setDriveInput(0.5f);
                rider.rotateVelocity(-delta * 130f);
                return;
            } else if (isOnTrackAhead()) {
                rider.brake();
                rider.rotateVelocity(+delta * 130f);
                return;
            }
        }
        rider.startDriving();
        // the steering is recalculated only every second update
        if (steerToggle) {
            steerToggle = false;
            steering.calculateSteering(steeringAcceleration);
        } else
            steerToggle = true;


        // On frames without recalculation the previous acceleration is reused. The heading is
        // steered toward the internal target as seen from the position predicted by the prediction
        // time.
        if (!steeringAcceleration.linear.isZero()) {
            Vector2 position = rider.getPosition().cpy().add(rider.getLinearVelocity().cpy().scl(followPath.getPredictionTime()));
            applySteer(delta, -followPath.getInternalTargetPosition().cpy().sub(position).angle(rider.getHeading()));
        }
    }

    @Override
    protected void startRace() {
        super.startRace();
        rider.startDriving();
    }

    public void useOvertakeRoute(boolean excludeErractic) {
        applyRoute(overtakeRouteSource, excludeErractic);
    }

    public FollowPath<Vector2, LinePath.LinePathParam> getFollowPath() {
        return followPath;
    }

    /**
     * Proportional steering: angle times 12 times delta, clamped to 130 times delta degrees. At
     * delta 1/60 an angle of 20 gives 4 degrees, capped to 2.17.
     */
    protected void applySteer(float delta, float angle) {
        float multiplier = 12f;
        float steerAmount = angle * (delta * multiplier);
        float maxSteerSpeed = delta * 130f;
        if (steerAmount > maxSteerSpeed) steerAmount = maxSteerSpeed;
        else if (steerAmount < -maxSteerSpeed) steerAmount = -maxSteerSpeed;
        rider.rotateHeading(steerAmount);
    }



    @Override
    protected void onSectorMarked(Lap lap, int sector) {
        super.onSectorMarked(lap, sector);
        // Sectors 0 and 2 pick an overtake route with erratic routes excluded, while sectors 1 and
        // 3 allow them.
        switch (sector) {
            case 1:
            case 3:
                useOvertakeRoute(false);
                break;
            case 2:
            case 0:
                useOvertakeRoute(true);
                break;
        }
    }

    @Override
    public void initRider() {
        super.initRider();
        initSteering();
    }

    @Override
    protected void updateRider(float delta) {
        switch (race.getRace().getRaceState()) {
            case Positioning:
                // Moves at up to 2.5 units per second toward zero offset, never overshooting, and
                // stops inside a 0.1 dead band.
                float shift = 2.5f * delta;
                if (shift > Math.abs(lateralOffset)) shift = Math.abs(lateralOffset);
                if (lateralOffset > 0.1f) {
                    rider.translate(0f, shift);
                    lateralOffset -= shift;
                } else if (lateralOffset < -0.1f) {
                    rider.translate(0f, -shift);
                    lateralOffset += shift;
                }
                break;
            case AfterPositioning:
                // Any offset left after Positioning is applied in one jump.
                if (Math.abs(lateralOffset) > 0.1f) {
                    rider.translate(0f, lateralOffset);
                    lateralOffset = 0f;
                }
                break;
            case WaitingForRiders:
                // Readiness is queued once waitTime reaches the random waitLimit of up to one
                // second.
                if (!RuntimeRiderState.ReadyForStart.equals(rider.getRuntimeState())) {
                    waitTime += delta;
                    if (waitTime >= waitLimit)
                        requestState(RuntimeRiderState.ReadyForStart);
                }
                break;
        }
        switch (rider.getRuntimeState()) {
            case ReadyForStart:
                checkStart();
                break;
            case Defect:
            case GrassRiding:
                steerOnGrass(delta);
                break;
            case Finish:
            case Riding:
                followRoute(delta);
                break;

        }
    }
}
