/*
 * Follows the rider from behind, at a height and distance taken from a 0–1 progress value, and
 * turns toward the rider's motion angle at no more than 90 degrees per second. updateCamera stores
 * a base view direction. Each onRiderUpdate rotates that base direction by an absolute yaw and
 * puts the camera behind the rider along it. The rider's 2D position (x, y) maps to 3D (x, -z).
 */
package app.archive;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

public class ChaseCamera extends ProgressCameraView {

    /**
     * The bounds that applyProgress interpolates with the current progress to get height and
     * distance.
     */
    private static final FloatRange heightSpring = new FloatRange(5f, 15f);
    private static final FloatRange distanceSpring = new FloatRange(10f, 30f);

    private float height;
    private float distance;
    private final Vector3 direction = new Vector3();
    private final Vector3 offset = new Vector3();
    private final Vector2 direction2D = new Vector2();

    public ChaseCamera(Camera camera, Camera3DType viewType) {
        super(camera, viewType);
    }

    /**
     * Wraps the difference into -180..180 so the camera turns the short way, then limits it to 90
     * degrees per second of frame time. For example, a difference of 350 becomes -10, and at 60
     * fps (delta about 0.0167) the step is capped at 1.5 degrees.
     */
    private float clampTurn(float difference) {
        if (difference < -180f) {
            difference += 360f;
        } else if (difference > 180f) {
            difference -= 360f;
        }

        float maxStep = Gdx.graphics.getDeltaTime() * 90f;
        return Math.max(Math.min(difference, maxStep), -maxStep);
    }

    private float targetYaw(float targetAngle) {
        // Takes the angle of the camera's horizontal direction, with z negated to match the
        // rider's 2D frame; the result is the yaw that is reached this frame.
        direction2D.set(camera.direction.x, -camera.direction.z);
        float currentAngle = direction2D.angle();
        float adjustedTarget = currentAngle + clampTurn(targetAngle - currentAngle);
        return adjustedTarget;
    }

    @Override
    public void updateCamera(float value) {
        applyProgress(value);

        camera.up.set(Vector3.Y);
        camera.position.set(0f, height, 0f);
        // Looks along +x and slightly down; onRiderUpdate keeps this as the base direction and
        // rotates it by the absolute yaw.
        camera.lookAt(100f, height * 0.8f, 0f);

        direction.set(camera.direction);
        camera.near = 1f;
    }

    @Override
    public void onRiderUpdate(SteerableRider rider) {
        super.onRiderUpdate(rider);

        Vector2 riderPos = rider.getPosition();
        float targetAngle = rider.getMotionAngle();

        // Rotates the base direction, not the current one, so the yaw is absolute;
        // camera.direction takes the copy before it is normalized and scaled.
        offset.set(direction).rotate(Vector3.Y, targetYaw(targetAngle));
        camera.direction.set(offset);
        // After scaling, offset.y is not used, since the height is set directly below.
        offset.nor().scl(distance);

        camera.position.set(
                riderPos.x - offset.x,
                height,
                -riderPos.y - offset.z);
        camera.update();
    }

    @Override
    protected void applyProgress(float value) {
        // Clamps to 0..1 first, so distance and height always stay within their ranges.
        progress = clampProgress(value);
        distance = distanceSpring.interpolate(progress);
        height = heightSpring.interpolate(progress);
    }
}
