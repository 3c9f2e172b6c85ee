/*
 * Keeps a rider's collision shapes in world space by placing three local-space polygons (body,
 * tail, front) and five anchor points from the owning SteerableRider's position and angles.
 * refresh() must be called after the rider moves. It updates the anchors, body, tail and bounding
 * rectangle at once. The front polygon and the six-point combined outline are rebuilt lazily by
 * their getters, guarded by two sync flags. Getters return this instance's own fields, which later
 * refreshes overwrite.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.rider;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class RiderHitbox {

	/**
	 * Offset lengths for updateAnchors; setAngle turns these shared static vectors in place and
	 * keeps their length, so each refresh of any instance rewrites their direction.
	 */
	private static final Vector2 nose = new Vector2(0.570f, 0);
	private static final Vector2 tail = new Vector2(0.250f, 0);
	private static final Vector2 frontCorner = new Vector2(1.230f, 0);
	private static final Vector2 rearLeft = new Vector2(-1.750f, 0);
	private static final Vector2 rearRight = new Vector2(-1.250f, 0);
	private final SteerableRider owner;
	private final Polygon bodyPolygon, tailPolygon, frontPolygon, combinedPolygon;
	private final Vector2
			frontLeftPoint = new Vector2(),
			tailPoint = new Vector2(),
			frontRightPoint = new Vector2(),
			rearLeftPoint = new Vector2(),
			rearRightPoint = new Vector2();
	private final Rectangle boundsRect;
	/**
	 * verticesSynced guards the combined outline, polygonSynced the front polygon; refresh()
	 * clears both.
	 */
	private boolean verticesSynced, polygonSynced;

	public RiderHitbox(SteerableRider owner) {
		this.owner = owner;
		// Body is a kite from the origin forward to x = 1.23, 1.1 wide at x = 0.41.
		float[] vertices = new float[]{
				0, 0,
				0.41f, 0.55f,    // +0.41,0.55
				1.23f, 0,        // +0.82,-0.55
				0.41f, -0.55f,
		};
		bodyPolygon = new Polygon(vertices);
		// Tail is a 1.8 by 0.5 rectangle that ends at its own origin and points backwards.
		vertices = new float[]{
				-1.8f, 0.25f,
				0, 0.25f,        // +1.8,0
				0, -0.25f,
				-1.8f, -0.25f,
		};
		tailPolygon = new Polygon(vertices);
		// Front is a trapezoid widening from 0.7 at x = -0.2 to 1.2 at x = 0.55.
		vertices = new float[]{
				-0.2f, 0.35f,
				0.55f, 0.60f,    // +0.75,0.25
				0.55f, -0.60f,
				-0.2f, -0.35f
		};
		frontPolygon = new Polygon(vertices);
		// six-point outline, filled from the other polygons' transformed vertices
		combinedPolygon = new Polygon(new float[12]);
		boundsRect = new Rectangle();
	}

	private void updateAnchors() {
		final Vector2 drivePosition = owner.getPosition();
		// cpy() leaves the owner's position untouched; the three front points follow the velocity
		// angle, the two rear ones the heading angle, and tail and rear offsets are subtracted
		// from the position.
		frontLeftPoint.set(drivePosition.cpy().add(nose.setAngle(owner.getVelocityAngle())));
		tailPoint.set(drivePosition.cpy().sub(tail.setAngle(owner.getVelocityAngle())));
		frontRightPoint.set(drivePosition.cpy().add(frontCorner.setAngle(owner.getVelocityAngle())));
		rearLeftPoint.set(drivePosition.cpy().sub(rearLeft.setAngle(owner.getHeadingAngle())));
		rearRightPoint.set(drivePosition.cpy().sub(rearRight.setAngle(owner.getHeadingAngle())));
	}

	private void updateBounds() {
		// getBoundingRectangle uses transformed vertices, so body and tail must already be placed;
		// the front polygon is not part of these bounds.
		Rectangle bodyRect = bodyPolygon.getBoundingRectangle();
		Rectangle tailRect = tailPolygon.getBoundingRectangle();
		float minX = Math.min(bodyRect.x, tailRect.x);
		float minY = Math.min(bodyRect.y, tailRect.y);
		float maxX = Math.max(bodyRect.x + bodyRect.width, tailRect.x + tailRect.width);
		float maxY = Math.max(bodyRect.y + bodyRect.height, tailRect.y + tailRect.height);
		boundsRect.set(minX, minY, maxX - minX, maxY - minY);
	}

	private Polygon getFrontPolygon() {
		// Rebuilt only on the first call after a refresh.
		if (!polygonSynced) {
			updateFront();
		}
		return frontPolygon;
	}

	private void updateCombinedVertices() {
		float[] bodyVertices = getBodyPolygon().getTransformedVertices();
		float[] tailVertices = getTailPolygon().getTransformedVertices();
		float[] frontVertices = getFrontPolygon().getTransformedVertices();
		float[] combinedVertices = combinedPolygon.getVertices();
		// Outline order: tail vertices 0 and 3 (local -1.8, ±0.25), front vertex 2, body vertex 2
		// (local 1.23, 0), front vertex 1, front vertex 0. The combined polygon has no position or
		// rotation, so these world coordinates are its vertices.
		combinedVertices[10] = frontVertices[0];
		combinedVertices[11] = frontVertices[1];
		combinedVertices[8] = frontVertices[2];
		combinedVertices[9] = frontVertices[3];
		combinedVertices[6] = bodyVertices[4];
		combinedVertices[7] = bodyVertices[5];
		combinedVertices[4] = frontVertices[4];
		combinedVertices[5] = frontVertices[5];
		combinedVertices[2] = tailVertices[6];
		combinedVertices[3] = tailVertices[7];
		combinedVertices[0] = tailVertices[0];
		combinedVertices[1] = tailVertices[1];
		// Sets the polygon dirty so its transformed vertices are recomputed from the new values.
		combinedPolygon.setVertices(combinedVertices);
		verticesSynced = true;
	}

	private void updateBody() {
		bodyPolygon.setPosition(owner.getPosition().x, owner.getPosition().y);
		bodyPolygon.setRotation(owner.getVelocityAngle());
	}

	private void updateTail() {
		// Reads the front-left anchor, so updateAnchors must run before this in refresh.
		Vector2 ownerTailPoint = getFrontLeftPoint();
		tailPolygon.setPosition(ownerTailPoint.x, ownerTailPoint.y);
		tailPolygon.setRotation(owner.getHeadingAngle());
	}

	private void updateFront() {
		frontPolygon.setPosition(owner.getPosition().x, owner.getPosition().y);
		frontPolygon.setRotation(owner.getVelocityAngle());
		polygonSynced = true;
	}

	public Vector2 getRearRightPoint() {
		return rearRightPoint;
	}

	public Polygon getCombinedPolygon() {
		// Body and tail parts are only as current as the last refresh().
		if (!verticesSynced) {
			updateCombinedVertices();
		}
		return combinedPolygon;
	}

	public Vector2 getRearLeftPoint() {
		return rearLeftPoint;
	}

	public Polygon getBodyPolygon() {
		return bodyPolygon;
	}

	public Vector2 getFrontRightPoint() {
		return frontRightPoint;
	}

	public Vector2 getTailPoint() {
		return tailPoint;
	}

	public Polygon getTailPolygon() {
		return tailPolygon;
	}

	public Rectangle getBoundsRect() {
		return boundsRect;
	}

	public Vector2 getFrontLeftPoint() {
		return frontLeftPoint;
	}

	public void refresh() {
		// Anchors come first because updateTail reads one, and bounds come last because they read
		// the placed body and tail.
		updateAnchors();
		updateBody();
		updateTail();
		updateBounds();
		polygonSynced = false;
		verticesSynced = false;
	}
}
