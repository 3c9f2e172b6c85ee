/*
 * Physics body for a RaceRider on the track, implementing gdx-ai Steerable so steering code can
 * read and set its position, velocity and orientation. resetToStart must run before update,
 * because velocity and heading are only created in reset. Each update(dt) applies slip damping,
 * then integrates drive and braking (or, after a downfall, only decays velocity), then moves the
 * position and reports the speed to the RaceRider's top-speed record. The heading is a unit vector
 * whose angle is kept in degrees, while the Steerable orientation methods work in radians. Moves
 * made through translate or placeAt refresh the RiderHitbox.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.rider;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lap;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;

public class SteerableRider implements Steerable {
    private static final Vector2 UNIT_X = new Vector2(1, 0);

    private Vector2 position;
    private Vector2 velocity;
    private Vector2 heading;
    /**
     * segmentOffset and segmentIndex are set from a lap by applyWaypoint; reset sets the index to
     * 1.
     */
    private float segmentOffset;
    protected int segmentIndex;
    private boolean tagged;
    private float maxLinearSpeed, maxLinearAcceleration;
    private float maxAngularSpeed, maxAngularAcceleration;
    private float zeroSpeedThreshold;
    private RuntimeRiderState state;
    private RaceSession world;
    private RiderHitbox updater;
    private RaceRider rider;
    private SteerableRider overtaking;
    /**
     * Both hold world.getDistance() values, captured when an overtake starts and when a downfall
     * happens.
     */
    private float overtakeStart;
    private float downfallTime;
    private float elapsedTime;
    protected float turnRate;
    /**
     * driveInput and throttle both multiply the drive force, so either one at 0 stops
     * acceleration.
     */
    private float driveInput;
    private float throttle;
    private int order;
    private boolean braking;
    /**
     * Turned off by a Downfall state and turned back on only by reset.
     */
    private boolean dynamic;
    private boolean finished;

    /**
     * Velocity and heading stay null until resetToStart.
     */
    public SteerableRider(RaceSession world, RaceRider rider) {
        this.rider = rider;

        this.setZeroLinearSpeedThreshold(0.01f);

        this.world = world;
        this.position = new Vector2();
        this.updater = new RiderHitbox(this);
    }

    private void reset(Vector2 position) {
        // Clears run-time progress. Braking and throttle are kept, and driveInput drops to 0 until
        // startDriving.
        setState(RuntimeRiderState.NotSet);
        this.segmentIndex = 1;
        this.turnRate = 0;
        this.finished = false;
        this.downfallTime = 0;
        this.overtakeStart = 0;
        this.elapsedTime = 0;
        this.overtaking = null;
        this.dynamic = true;

        this.velocity = new Vector2();
        this.heading = UNIT_X.cpy();
        this.driveInput = 0;

        placeAt(position);
    }

    private void placeAt(Vector2 position) {
        this.position.set(position);
        updater.refresh();
    }

    private void updateVelocity(float dt) {
        // Elapsed time only grows in Starting, Riding or FalseStart. Any other state switches
        // braking on, and it stays on until startDriving.
        if (state == RuntimeRiderState.Starting || state == RuntimeRiderState.Riding || state == RuntimeRiderState.FalseStart) {
            elapsedTime += dt;
        } else {
            braking = true;
        }

        float speed = velocity.len();

        float slipAngle = getSlipAngle();
        float dragMultiplier;

        // Within ±20° of slip and while not braking, drive is scaled by 1 - speed /
        // maxLinearSpeed, floored at 0, so it fades out at top speed. For example, a max of 20 at
        // a speed of 15 gives 0.25. Outside that case the factor is 1.
        if (slipAngle < 20f && slipAngle > -20f && !braking) {
            dragMultiplier = 1 - speed / maxLinearSpeed;
            if (dragMultiplier < 0)
                dragMultiplier = 0;
        } else {
            dragMultiplier = 1f;
        }

        if (braking) {
            if (speed > 0.1f) {
                // Lerping toward zero by 3·dt/speed takes off about 3 units per second. For
                // example, a speed of 10 with dt 0.1 gives 0.03 and leaves 9.7. Slip beyond ±5°
                // also turns the velocity 40° per second, with the sign following the slip.
                velocity.lerp(Vector2.Zero, 3f * dt / speed);
                if (slipAngle > 5f) {
                    velocity.rotate(dt * 40);
                } else if (slipAngle < -5f) {
                    velocity.rotate(dt * -40);
                }
            } else {
                // Below 0.1 the rider snaps to a full stop instead of creeping.
                velocity.set(0, 0);
            }
        } else {
            if (dragMultiplier > 0) {
                // The drive force is a copy, so scaling it leaves the heading intact.
                Vector2 speedVector = getDriveForce();
                speedVector.scl(dragMultiplier * dt);
                velocity.add(speedVector);
            }
            // Only positive slip above 1° turns the velocity here: 20° per second below 30° of
            // slip, and 15° per second from 30° up.
            if (slipAngle > 1f) {
                if (slipAngle < 30f) {
                    velocity.rotate(dt * 20);
                } else {
                    velocity.rotate(dt * 15);
                }
            }
        }
    }

    private void applyDamping(float dt) {
        float slipAngle = getSlipAngle();
        // Slip beyond ±20° removes 25% of the velocity per second. For example, dt 0.1 leaves
        // 97.5%.
        if (slipAngle > 20f || slipAngle < -20f) {
            Vector2 friction = velocity.cpy().scl(dt * -0.25f);
            velocity.add(friction);
        }
    }

    private void advance(float dt) {
        // Moves through translate so the hitbox refreshes, then reports the new speed as a
        // top-speed candidate.
        Vector2 scaledVelocity = scaledVelocity(dt);
        translateBy(scaledVelocity);

        float speed = velocity.len();
        rider.updateTopSpeed(speed);
    }

    private Vector2 scaledVelocity(float dt) {
        return velocity.cpy().scl(dt);
    }

    public boolean isFinished() {
        return finished;
    }

    public float getTurnRate() {
        return turnRate;
    }

    public float getVelocityAngle() {
        return velocity.angle();
    }

    public boolean isInAnyState(RuntimeRiderState... states) {
        // Returns false when called with no states.
        for (RuntimeRiderState state : states) {
            if (this.state == state)
                return true;
        }
        return false;
    }

    public void startDriving() {
        this.driveInput = 1f;
        // Also clears braking set by brake() or by a non-riding state.
        this.braking = false;
    }

    public void resetToStart() {
        // The start spot is the layout's slot centre for the rider's start number.
        this.reset(world.getRules().getEngine().getLayout().getSlotCenter(rider.getNumber()));
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setThrottle(float throttle) {
        this.throttle = throttle;
    }

    public void setPosition(float x, float y) {
        // Sets coordinates without refreshing the hitbox, unlike translate and placeAt.
        this.position.set(x, y);
    }

    public void setOvertaking(SteerableRider target) {
        this.overtaking = target;
        // Captures the world distance so getOvertakeTarget can compare it with the downfall time.
        overtakeStart = world.getDistance();
    }

    public void setState(RuntimeRiderState state) {
        // Entering Downfall records the distance and turns off dynamics until the next reset.
        if (state == RuntimeRiderState.Downfall) {
            downfallTime = world.getDistance();
            dynamic = false;
        }
        this.state = state;
    }

    public void markFinished() {
        this.finished = true;
    }

    public void setTurnRate(float turnRate) {
        this.turnRate = turnRate;
    }

    public void setDriveInput(float driveInput) {
        this.driveInput = driveInput;
    }

    public void setVelocity(float vX, float vY) {
        this.velocity.set(vX, vY);
    }

    public void rotateHeading(float angle) {
        // degrees to radians
        float rad = angle * 0.017453292f;
        setOrientation(getOrientation() + rad);
    }

    public void rotateVelocity(float angle) {
        velocity.setAngle(velocity.angle() + angle);
    }

    public void update(float dt) {
        // Damping comes first and reads the slip before this step's velocity change. Non-dynamic
        // riders lose a dt share of velocity per step, so dt 0.1 keeps 90%.
        applyDamping(dt);

        if (dynamic) {
            updateVelocity(dt);
        } else {
            velocity.sub(velocity.cpy().scl(dt));
        }

        advance(dt);
    }

    public float vectorToAngle(Vector2 vector) {
        return AngleUtils.toAngle(vector);
    }

    public Vector2 fillAngleVector(Vector2 vec, float angle) {
        AngleUtils.fromAngle(vec, angle);
        return vec;
    }

    public void brake() {
        braking = true;
    }

    public void translate(float cX, float cY) {
        this.position.add(cX, cY);
        updater.refresh();
    }

    public void translateBy(Vector2 speedVector) {
        this.translate(speedVector.x, speedVector.y);
    }

    public void rotateHeadingRad(float angle) {
        this.heading.rotateRad(angle);
    }

    public void stopDriving() {
        driveInput = 0;
    }

    public Vector2 getDriveForce() {
        // Heading × maxLinearAcceleration × driveInput × throttle, taken from a copy.
        return this.heading.cpy().scl(maxLinearAcceleration * driveInput * throttle);
    }

    public void applyWaypoint(Lap firstLap) {
        this.segmentOffset = firstLap.getDuration();
        this.segmentIndex = firstLap.getIndex() + 1;
    }

    /**
     * Angle in degrees between the velocity and the heading.
     */
    public float getSlipAngle() {
        return velocity.angle(heading);
    }

    public SteerableRider getOvertakeTarget() {
        // The target is returned only when the downfall came 0 to under 3 units after the overtake
        // began. For example, an overtake at 100 and a downfall at 102 give 2, so the target is
        // returned; a downfall recorded before the overtake gives a negative gap and null.
        if (overtaking != null) {
            float timeSinceDowndfall = downfallTime - overtakeStart;
            if (timeSinceDowndfall < 3f && timeSinceDowndfall >= 0f) {
                return overtaking;
            }
        }

        return null;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public float getSpeed() {
        return velocity.len();
    }

    public int getOrder() {
        return order;
    }

    public float getHeadingAngle() {
        return heading.angle();
    }

    public float getThrottle() {
        return throttle;
    }

    public float getSegmentOffset() {
        return this.segmentOffset;
    }

    public Vector2 getHeading() {
        return this.heading;
    }

    public Vector2 offsetAhead(Vector2 ahead) {
        // Sets the passed vector's angle to the velocity turned 90°, which changes that vector,
        // then returns the position plus it as a new vector.
        return this.position.cpy().add(ahead.setAngle(velocity.cpy().rotate90(1).angle()));
    }

    public RaceRider getRiderStatus() {
        return this.rider;
    }

    public float getMotionAngle() {
        return velocity.angle();
    }

    public RaceSession getWorld() {
        return world;
    }

    public RiderHitbox getUpdater() {
        return updater;
    }

    public RuntimeRiderState getRuntimeState() {
        return state;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return maxAngularAcceleration;
    }

    @Override
    public float getMaxAngularSpeed() {
        return maxAngularSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {
        return maxLinearAcceleration;
    }

    @Override
    public float getMaxLinearSpeed() {
        return maxLinearSpeed;
    }

    @Override
    public float getOrientation() {
        // The heading angle in degrees times π/180 gives radians.
        return heading.angle() * 0.017453292f;
    }

    @Override
    public float getZeroLinearSpeedThreshold() {
        return zeroSpeedThreshold;
    }

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public float getAngularVelocity() {
        // Fixed values: angular velocity is always 0 and the bounding radius is always 1.23.
        return 0;
    }

    @Override
    public float getBoundingRadius() {
        return 1.23f;
    }

    @Override
    public Vector2 getLinearVelocity() {
        return velocity;
    }

    @Override
    public void setMaxAngularAcceleration(float maxAngularAcc) {
        this.maxAngularAcceleration = maxAngularAcc;
    }

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {
        this.maxAngularSpeed = maxAngularSpeed;
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcc) {
        this.maxLinearAcceleration = maxLinearAcc;
    }

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {
        this.maxLinearSpeed = maxLinearSpeed;
    }

    @Override
    public void setOrientation(float orientation) {
        // radians to degrees
        this.heading.setAngle(orientation * 57.295776f);
    }

    @Override
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float value) {
        this.zeroSpeedThreshold = value;
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    @Override
    public float vectorToAngle(Vector vector) {
        return this.vectorToAngle((Vector2) vector);
    }

    @Override
    public Location<Vector2> newLocation() {
        return new RiderLocation();
    }

    @Override
    public Vector angleToVector(Vector outVector, float angle) {
        Vector2 vec = (Vector2) outVector;
        fillAngleVector(vec, angle);
        return vec;
    }
}
