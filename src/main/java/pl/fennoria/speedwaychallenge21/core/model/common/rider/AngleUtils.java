package pl.fennoria.speedwaychallenge21.core.model.common.rider;

import com.badlogic.gdx.math.Vector2;

public class AngleUtils {

	/**
	 * Sets the target vector to the unit length vector pointing in the direction specified by the angle in radians.
	 *
	 * @param vec   the target vector. On output, it will be normalized and rotated by the given angle.
	 * @param angle the angle in radians.
	 * @return The target vector for chaining.
	 */
	public static Vector2 fromAngle(Vector2 vec, float angle) {
		// Angle 0 points along +y and positive angles turn counter-clockwise: 0 gives (0,1), PI/2
		// gives (-1,0).
		vec.x = -(float) Math.sin(angle);
		vec.y = (float) Math.cos(angle);
		return vec;
	}

	/**
	 * Returns the angle in radians of the given vector relative to the positive y-axis, between -PI and PI.
	 *
	 * @return the angle in radians of the given vector relative to the positive y-axis.
	 */
	public static float toAngle(Vector2 vec) {
		// Inverse of fromAngle, so (-1,0) gives PI/2.
		return (float) Math.atan2(-vec.x, vec.y);
	}
}
