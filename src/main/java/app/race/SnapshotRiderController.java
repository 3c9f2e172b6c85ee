/*
 * Shows a rider that moves only through saved and restored states, since updateRider does nothing.
 * restoreState puts the rider back at the saved position and heading and records the position and
 * angle it undid. update feeds those back in shrinking steps: position at a rate of delta/0.5,
 * angle at delta/0.2. Lap and sector events arrive by rider id through the listener methods.
 */
package app.race;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import app.physics.BaseRider;
import app.physics.RaceController;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lap;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class SnapshotRiderController extends BaseRider implements RiderEventListener {

    private Vector2 startPosition;
    private float startAngle;
    private Vector2 positionDelta;
    private float angleDelta;

    public SnapshotRiderController(RaceController race, SteerableRider rider) {
        super(race, rider, false);
        disableChecks();

    }

    /**
     * A modulo that never returns a negative value. Angle -1 with full 6 gives ((-1 % 6) + 6) % 6
     * = 5.
     */
    private float wrapAngle(float angle, float full) {
        return ((angle % full) + full) % full;
    }

    // Signed angle from start to now, wrapped into [-PI, PI)
    private float wrapAngleDelta(float start, float now) {
        float full = MathUtils.PI2;
        // Start 3.0 and now -3.0 give a raw -6.0. Shifted by PI and wrapped, it becomes about
        // 0.283, the shorter way round.
        return wrapAngle(now - start + MathUtils.PI, full) - MathUtils.PI;
    }

    @Override
    protected void updateRider(float delta) {

    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (positionDelta != null && !positionDelta.isZero()) {

            float factor = delta / 0.5f;
            Vector2 deltaVector = positionDelta.cpy().scl(factor);

            rider.translateBy(deltaVector);
            positionDelta.sub(deltaVector);
        }

        if (angleDelta != 0f) {
            // The angle closes faster than the position. Delta 0.02 removes 10% of the remaining
            // angle in that frame.
            float deltaAngle = angleDelta * delta / 0.2f;

            rider.rotateHeadingRad(deltaAngle);
            angleDelta -= deltaAngle;
        }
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
    public void saveState() {
        startPosition = rider.getPosition().cpy();
        startAngle = rider.getOrientation();

        positionDelta = null;
        angleDelta = 0f;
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
        positionDelta = rider.getPosition().cpy().sub(startPosition);

        float nowAngle = rider.getOrientation();
        angleDelta = wrapAngleDelta(startAngle, nowAngle);

        rider.setPosition(startPosition.x, startPosition.y);
        rider.setOrientation(startAngle);
    }

    @Override
    protected boolean usesLapChecks() {
        return false;
    }
}
