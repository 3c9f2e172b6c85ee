/*
 * Base for the camera behaviours that drive one shared libGDX camera: updateCamera sets up the
 * view from a zoom value and onRiderUpdate follows the rider each frame. ProgressCameraView
 * implements the turning methods and getProgress as a 0–1 zoom control.
 */
package app.archive;

import com.badlogic.gdx.graphics.Camera;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

public abstract class CameraView {
    protected final com.badlogic.gdx.graphics.Camera camera;
    protected final Camera3DType viewType;

    public CameraView(Camera camera, Camera3DType viewType) {
        this.camera = camera;
        this.viewType = viewType;
    }

    /**
     * Gets the view type.
     *
     * @return the view type
     */
    public Camera3DType getViewType() {
        return viewType;
    }

    public abstract void reset();

    public abstract void turnRight();

    public abstract void stopTurning();

    public abstract float getProgress();

    public abstract void updateCamera(float value);

    public abstract void onRiderUpdate(SteerableRider rider);
}
