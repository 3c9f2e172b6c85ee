/*
 * Looks straight down on the rider from a height between 10 and 45 set by progress, and follows
 * the rider's position each frame without turning.
 */
package app.archive;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

public class TopCamera extends ProgressCameraView {

    private static final FloatRange spring = new FloatRange(10f, 45f);

    private float height;

    public TopCamera(Camera camera, Camera3DType viewType) {
        super(camera, viewType);
    }

    @Override
    public void updateCamera(float value) {
        // up is set to -z before lookAt, so up is not parallel to the straight-down view. With y
        // mapped to -z, the rider's 2D +y shows as up on screen.
        camera.up.set(0f, 0f, -1f);
        applyProgress(value);

        camera.position.set(0f, height, 0f);
        camera.lookAt(0f, 0f, 0f);
        camera.near = 1f;
    }

    @Override
    public void onRiderUpdate(SteerableRider rider) {
        super.onRiderUpdate(rider);
        Vector2 riderPos = rider.getPosition();
        // Only the position moves, so the view stays straight down and centred on the rider.
        camera.position.set(riderPos.x, height, -riderPos.y);
        camera.update();
    }

    @Override
    protected void applyProgress(float value) {
        progress = clampProgress(value);
        height = spring.interpolate(progress);
    }
}
