package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two endpoints and measures a point's perpendicular distance to the infinite line through
 * them.
 */
public class LineSegment {
	private Vector2 start;
	private Vector2 end;

	public LineSegment(Vector2 start, Vector2 end) {
		this.start = start;
		this.end = end;
		double dx = Math.abs(start.x - end.x);
		double dy = Math.abs(this.start.y - this.end.y);
		dx *= dx;
		dy *= dy;
		Math.sqrt(dx + dy);
	}

	public List<Float> getCoordinates() {
		// Returns a new boxed list in the order start x, start y, end x, end y.
		List<Float> coords = new ArrayList<>();
		coords.add(this.start.x);
		coords.add(this.start.y);
		coords.add(this.end.x);
		coords.add(this.end.y);
		return coords;
	}

	public double distanceTo(float x, float y) {
		double diffX = end.x - start.x;
		double diffY = end.y - start.y;
		double lenght = Math.hypot(diffX, diffY);
		// For a zero-length segment the direction stays (0, 0), dot is 0 and the result is the
		// distance to start. Example: start (0, 0), end (2, 0), point (5, 3): direction (1, 0),
		// dot 5, remainder (0, 3), distance 3, though the point lies past end.
		if (lenght > 0) {
			diffX /= lenght;
			diffY /= lenght;
		}
		double relativeX = x - start.x;
		double relativeY = y - start.y;
		double dot = diffX * relativeX + diffY * relativeY;
		double projectionX = relativeX - dot * diffX;
		double projectionY = relativeY - dot * diffY;
		return Math.hypot(projectionX, projectionY);
	}
}
