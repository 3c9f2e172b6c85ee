/*
 * Stands on the line z = 0 at a height between 5 and 15 set by progress, and moves along x with
 * the rider but no further than 35% of the track outline's bounding width. Each frame it turns to
 * look at the rider. maxOffset is -1 until the first rider update works it out and keeps it.
 */
package app.archive;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

public class TrackCenterCamera extends ProgressCameraView {

    private static final FloatRange spring = new FloatRange(5f, 15f);

    private float height;
    private float maxOffset = -1f;

    public TrackCenterCamera(Camera camera, Camera3DType viewType) {
        super(camera, viewType);
    }

    private float clampLateral(SteerableRider rider) {
        maxOffset = getHalfTrackWidth(rider);
        // For example, a track width of 100 gives a limit of 35, so a rider at x = 50 puts the
        // camera at x = 35.
        return Math.min(Math.max(rider.getPosition().x, -maxOffset), maxOffset);
    }

    private float getHalfTrackWidth(SteerableRider rider) {
        if (maxOffset < 0f) {
            maxOffset = rider.getWorld().getRules().getEngine().getLayout().getOutline()
                    .getBoundingRectangle().width * 0.35f;
        }
        return maxOffset;
    }

    @Override
    public void updateCamera(float value) {
        applyProgress(value);

        camera.up.set(Vector3.Y);
        camera.position.set(0f, height, 0f);
        camera.near = 1f;
    }

    @Override
    public void onRiderUpdate(SteerableRider rider) {
        super.onRiderUpdate(rider);

        Vector2 riderPos = rider.getPosition();
        camera.up.set(Vector3.Y);
        // lookAt runs before the move, so the direction is worked out from the previous frame's
        // position.
        camera.lookAt(riderPos.x, 0f, -riderPos.y);
        camera.position.set(clampLateral(rider), height, 0f);
        camera.update();
    }

    @Override
    protected void applyProgress(float value) {
        progress = clampProgress(value);
        height = spring.interpolate(progress);
    }
}
