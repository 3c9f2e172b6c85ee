/*
 * Tells whether a rider's hitbox rests on the nearest track line and finds that line's unit
 * normal. updateNormal asks the track for the line nearest the hitbox bounds and tests the tail
 * polygon (frontContact) and then the body polygon (rearContact) against it. intersectsLine fills
 * segmentStart and segmentEnd, and the normal is built from them.
 */
package app.physics;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.RiderHitbox;
import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;

public class WheelGroundSensor {
    private RiderHitbox wheel;
    private Track track;
    private Vector2 segmentStart;
    private Vector2 segmentEnd;
    private boolean rearContact;
    private boolean frontContact;
    private boolean cachedContact;
    private Vector2 normal;

    public WheelGroundSensor(Track vMap, RiderHitbox vWheel) {
        this.track = vMap;
        this.wheel = vWheel;
        segmentStart = new Vector2();
        segmentEnd = new Vector2();
        normal = new Vector2();
    }

    private boolean checkContact(Polyline nearest, Polygon wheelPolygon) {
        // Once isLineClear returns true, the result is kept without being checked again, until a
        // step finds no nearest line and resets it.
        if (!cachedContact)
            cachedContact = track.isLineClear(nearest, wheelPolygon);

        boolean result = cachedContact &&
                track.intersectsLine(nearest, wheelPolygon, segmentStart, segmentEnd);

        return result;
    }

    private boolean updateContacts() {
        boolean contact = false;
        Polyline nearest = track.getLineNear(wheel.getBoundsRect());
        if (nearest == null) {
            // With no nearby line, both contact flags and the cache are cleared and no segment is
            // written.
            cachedContact = frontContact =  rearContact = false;
        } else {
            frontContact = checkContact(nearest, wheel.getTailPolygon());
            rearContact = checkContact(nearest, wheel.getBodyPolygon());
            contact = frontContact || rearContact;
        }

        return contact;
    }

    public boolean updateNormal() {
        if (updateContacts()) {
            // sub changes segmentEnd in place, so afterwards it holds the direction. The normal is
            // (dy, -dx) normalised; for example, a segment from (0,0) to (2,0) gives (0,-1).
            Vector2 n = segmentEnd.sub(segmentStart);
            normal.set(n.y, -n.x).nor();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps its last value on steps where updateNormal returns false.
     */
    public Vector2 getNormal() {
        return normal;
    }

    public boolean hasRearContact() {
        return rearContact;
    }
}
