/*
 * Gives gdx-ai steering a minimal Location: a 2D position plus an orientation. Angle conversions
 * go through AngleUtils. The interface's Vector overloads cast to Vector2, so they accept only
 * Vector2 arguments.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.rider;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;

public class RiderLocation implements Location {
    private Vector2 position = new Vector2();
    private float orientation = 0;

    @Override
    public Vector2 getPosition() {
        // Returns the live vector, so changing it moves this location.
        return position;
    }

    public float vectorToAngle(Vector2 vector) {
        return AngleUtils.toAngle(vector);
    }

    public Vector2 fillAngleVector(Vector2 vec, float angle) {
        AngleUtils.fromAngle(vec, angle);
        return vec;
    }

    @Override
    public float getOrientation() {
        return orientation;
    }

    @Override
    public Location<Vector2> newLocation() {
        // A new location starts at the origin with orientation 0.
        return new RiderLocation();
    }

    @Override
    public Vector angleToVector(Vector outVector, float angle) {
        Vector2 vec = (Vector2) outVector;
        fillAngleVector(vec, angle);
        return vec;
    }

    @Override
    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    @Override
    public float vectorToAngle(Vector vector) {
        return this.vectorToAngle((Vector2) vector);
    }
}
