/*
 * Adds a 0–1 progress value that moves on each rider update while a turn direction is set;
 * subclasses turn progress into camera height or distance in applyProgress. reset makes progress
 * fall toward 0 and turnRight makes it rise, until stopTurning sets the direction back to 0.
 */
package app.archive;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

public abstract class ProgressCameraView extends CameraView {
    protected float progress;
    protected int turnDirection;

    public ProgressCameraView(Camera camera, Camera3DType viewType) {
        super(camera, viewType);
    }

    private void advanceProgress() {
        if (turnDirection != 0) {
            // At 0.5 per second of frame time, going from 0 to 1 takes two seconds. The subclass
            // clamp stops progress at the ends, but the direction stays set.
            applyProgress(progress + turnDirection * getTurnSpeed());
        }
    }

    @Override
    public void reset() {
        turnDirection = -1;
    }

    @Override
    public void turnRight() {
        turnDirection = 1;
    }

    @Override
    public void stopTurning() {
        turnDirection = 0;
    }

    @Override
    public float getProgress() {
        return progress;
    }

    @Override
    public void onRiderUpdate(SteerableRider rider) {
        advanceProgress();
    }

    protected float getTurnSpeed() {
        return Gdx.graphics.getDeltaTime() * 0.5f;
    }

    protected float clampProgress(float value) {
        // For example, 1.2 becomes 1 and -0.3 becomes 0.
        return Math.max(Math.min(value, 1f), 0f);
    }

    protected abstract void applyProgress(float value);
}
