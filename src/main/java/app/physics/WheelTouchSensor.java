/*
 * Measures the offset from one sample vertex of a wheel polygon to the nearest segment of the
 * track outline. update takes the polygon's fourth transformed vertex; if the track reports that
 * point free, the sensor is touching and updateNearestSegment stores the offset from the point to
 * the closest point on the outline. Otherwise the offset is zeroed. The outline is treated as a
 * closed loop of vertex pairs.
 */
package app.physics;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;

public class WheelTouchSensor {
  private Track track;
  private Polygon wheel;
  private Vector2 segmentStart;
  private Vector2 segmentEnd;
  private Vector2 nearestPoint;
  private Vector2 contactOffset;
  private boolean touching;

  public WheelTouchSensor(Track vTrack, Polygon vWheelPolygon) {
    this.track = vTrack;
    this.wheel = vWheelPolygon;
    segmentStart = new Vector2();
    segmentEnd = new Vector2();
    nearestPoint = new Vector2();
    contactOffset = new Vector2();
  }

  /**
   * Finds the nearest outline vertex by squared distance, so no square root is taken, then picks
   * whichever of its two adjoining segments lies closer to the point. Indices wrap around: with 10
   * vertices, nearest index 0 has neighbours 9 and 1. The outline must have at least one vertex.
   */
  private void updateNearestSegment(Vector2 vPoint) {
    float mindist, p2curx, p2cury, p2nextx, p2nexty, p1nextx, p1nexty;
    int np2cur, np2next, np1next;

    float[] track = this.track.getOutline().getVertices();
    np2cur = 0;
    mindist = squaredDistance(track[0*2], track[0*2+1], vPoint.x, vPoint.y);
    for(int i=1; i<track.length/2; i++) {
      float dist = squaredDistance(track[i*2], track[i*2+1], vPoint.x, vPoint.y);
      if(dist<mindist) {
        mindist = dist;
        np2cur = i;
      }
    }

    np1next = np2cur-1;
    if(np1next<0)
      np1next = track.length/2-1;
    np2next = np2cur+1;
    if(np2next>=track.length/2)
      np2next = 0;

    p2curx = track[np2cur*2];
    p2cury = track[np2cur*2+1];
    p2nextx = track[np2next*2];
    p2nexty = track[np2next*2+1];
    p1nextx = track[np1next*2];
    p1nexty = track[np1next*2+1];

    float dist1 = Intersector.distanceSegmentPoint(p1nextx, p1nexty, p2curx, p2cury, vPoint.x, vPoint.y);
    float dist2 = Intersector.distanceSegmentPoint(p2curx, p2cury, p2nextx, p2nexty, vPoint.x, vPoint.y);
    // On a tie, the segment that starts at the nearest vertex is used.
    if(dist1<dist2) {
      segmentStart.set(p1nextx, p1nexty);
      segmentEnd.set(p2curx, p2cury);
    } else {
      segmentStart.set(p2curx, p2cury);
      segmentEnd.set(p2nextx, p2nexty);
    }

    Intersector.nearestSegmentPoint(segmentStart, segmentEnd, vPoint, nearestPoint);
    // sub changes nearestPoint in place; the offset points from the wheel point to the segment.
    contactOffset.set(nearestPoint.sub(vPoint));
  }

  private Vector2 findWheelPoint() {
    // Elements 6 and 7 are the fourth vertex, so the polygon needs at least four vertices. A new
    // Vector2 is allocated on each touching update.
    float [] vertices = wheel.getTransformedVertices();
    if (track.isFreeAt(vertices[3*2], vertices[3*2+1]))
      return new Vector2(vertices[3*2], vertices[3*2+1]);
    return null;
  }

  public Vector2 getContactOffset() {
    return contactOffset;
  }

  public boolean isTouching() {
    return touching;
  }

  private static float squaredDistance(float p1x, float p1y, float p2x, float p2y) {
    float vx = p2x - p1x;
    float vy = p2y - p1y;
    return vx * vx + vy * vy;
  }

  public void update() {
    Vector2 wheelPoint = findWheelPoint();
    if (wheelPoint != null) {
      touching = true;
      updateNearestSegment(wheelPoint);
    } else {
      touching = false;
      // Zeroing the offset lets RiderPhysics compare lengths without checking whether this sensor
      // is touching.
      contactOffset.set(0, 0);
    }
  }
}
