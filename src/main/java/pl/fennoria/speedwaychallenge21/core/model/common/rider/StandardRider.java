/*
 * Concrete rider whose speed and lane position are plain floats, with a UniformTrackSurface grip
 * curve built from whatever values reset received. applyDelta shifts both values and clamps speed
 * to [0.01, 1] and lane to [0, 1]. setSpeed stores its value unclamped, and neither method
 * rebuilds the grip curve. It always reports player control.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.rider;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.surface.TrackSurface;
import pl.fennoria.speedwaychallenge21.core.model.common.surface.UniformTrackSurface;

public class StandardRider extends Rider {

    private float lanePosition;
    private float speed;
    private UniformTrackSurface gripCurve;

    public StandardRider(int number, String firstName, String lastName, Country country,
                         int startTime, float lanePos, float speed) {

        super(number, firstName, lastName, country, startTime);

        // Going through reset ensures the grip curve exists from construction.
        reset(lanePos, speed);
    }

    public void reset(float lanePosition, float speed) {
        this.lanePosition = lanePosition;
        this.speed = speed;
        // The curve is rebuilt on every reset from that moment's lane and speed.
        this.gripCurve = new UniformTrackSurface(lanePosition, speed);
    }

    @Override
    public void applyDelta(float lanePositionDelta, float speedDelta) {
        this.speed = this.speed + speedDelta;
        this.lanePosition += lanePositionDelta;

        if (speed > 1.0f) {
            speed = 1.0f;
        } else if (speed < 0.01f) {
            speed = 0.01f;
        }

        if (lanePosition > 1.0f) {
            lanePosition = 1.0f;
        } else if (lanePosition < 0.0f) {
            lanePosition = 0.0f;
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public TrackSurface getGripCurve() {
        return gripCurve;
    }

    @Override
    public float getSpeed() {
        return this.speed;
    }

    @Override
    public float getCurrentSpeed() {
        return this.speed;
    }

    @Override
    public float getLanePosition() {
        return this.lanePosition;
    }

    @Override
    public float getGripFactor() {

        if (speed < 0.4f)
            return 0.7f;

        if (speed < 0.7f)
            return 0.8f;

        return 0.95f;
    }

    @Override
    public boolean isPlayerControlled() {
        return true;
    }
}
