package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Groups a track's map settings, layout and spawn layout; the trackInfo argument is not stored.
 * pointLists starts empty, and clearPoints empties it.
 */
public class TrackContext {
	private TrackMap settings;
	private Track layout;
	private SpawnLayout physics;
	private ArrayList<ArrayList<Vector2>> pointLists;

	public TrackContext(TrackInfo trackInfo, TrackMap settings, Track layout, SpawnLayout physics) {
		this.settings = settings;
		this.layout = layout;
		this.physics = physics;
		pointLists = new ArrayList<>();
	}

	public void clearPoints() {
		pointLists.clear();
	}

	public SpawnLayout getPhysics() {
		return physics;
	}

	public Track getLayout() {
		return layout;
	}

	public TrackMap getSettings() {
		return settings;
	}
}
