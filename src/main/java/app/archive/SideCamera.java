/*
 * Watches the rider from the side, with height and distance each between 10 and 30 set by
 * progress. updateCamera sets a fixed downward view direction. onRiderUpdate only moves the
 * camera, keeping it at a fixed offset along -z from the rider.
 */
package app.archive;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

public class SideCamera extends ProgressCameraView {

    private static final FloatRange heightSpring = new FloatRange(10f, 30f);
    private static final FloatRange distanceSpring = new FloatRange(10f, 30f);

    private float height;
    private float distance;

    public SideCamera(Camera camera, Camera3DType viewType) {
        super(camera, viewType);
    }

    @Override
    public void updateCamera(float value) {
        applyProgress(value);

        camera.position.set(0f, height, 0f);
        // The view direction is computed only here, so a later progress change moves the height
        // without re-aiming the camera.
        camera.lookAt(0f, 0f, 25f);
    }

    @Override
    public void onRiderUpdate(SteerableRider rider) {
        super.onRiderUpdate(rider);
        Vector2 riderPos = rider.getPosition();
        camera.position.set(riderPos.x, height, -riderPos.y + distance * -1f);
        camera.update();
    }

    @Override
    protected void applyProgress(float value) {
        progress = clampProgress(value);
        distance = distanceSpring.interpolate(progress);
        height = heightSpring.interpolate(progress);
        // The near plane sits 5 units in front of the rider's distance, from 5 at progress 0 to 25
        // at progress 1.
        camera.near = distance - 5f;
    }
}
