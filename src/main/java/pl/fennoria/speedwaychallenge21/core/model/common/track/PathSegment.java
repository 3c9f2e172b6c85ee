package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Pairs a gdx-ai LinePath with a start and end index; the indices are stored as given and never
 * checked here.
 */
public class PathSegment {
	private LinePath<Vector2> path;
	private int startIndex;
	private int endIndex;

	public PathSegment(LinePath<Vector2> path, int startIndex, int endIndex) {
		this.path = path;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public LinePath<Vector2> getPath() {
		return path;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public PathSegment(Array<Vector2> waypoints, int startIndex, int endIndex) {
		// Passes isOpen = false, so the LinePath joins the last waypoint back to the first.
		this(new LinePath<>(waypoints, false), startIndex, endIndex);
	}
}
