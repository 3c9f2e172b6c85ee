/*
 * Holds the geometry of a race track decoded from a byte array and answers position queries
 * against it. parseBytes reads every shape in a fixed order, and the setters it calls derive
 * helper data as each piece arrives: a simplified fence polygon from the outline, bounding
 * rectangles and five-point samples from the inner and outer lines, and a fence rectangle at the
 * start line. Once every rectangle is read, clearPoints builds the inbound fence from outline
 * crossings and expandRectangles widens four areas. The query methods rely on all of that derived
 * state being present.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import app.logging.Log;

public class Track extends ByteArrayReader {

    private Polygon outline;
    private Polygon boundary;
    protected Polygon shape;
    protected Rectangle bounds;
    private Polyline innerLine;
    private Polyline outerLine;
    private Rectangle startLine;
    protected Rectangle innerArea;
    protected Rectangle finishArea;
    protected Rectangle startArea;
    protected Rectangle endArea;

    private Rectangle leftFence;
    /**
     * Bounding rectangle of the boundary, used in isOnTrackAt as a cheap first test.
     */
    private Rectangle boundingArea;
    /**
     * The outline simplified with tolerance 5, set by setOutline.
     */
    private Polygon fencePolygon;
    /**
     * Built by clearPoints; stays null if any of its outline crossings is not found.
     */
    private Rectangle inboundFence;
    private Rectangle innerLineBounds;
    private Rectangle outerLineBounds;
    protected float trackWidth;
    /**
     * Twice trackWidth, used as the x extent in getCenter and clearPoints.
     */
    protected float doubleWidth;
    protected float originX;
    protected float originY;

    /**
     * Five sample points per line, stored as ten floats by sampleLine; empty when the line has
     * five points or fewer.
     */
    private float[] innerSamples;
    private float[] outerSamples;

    /**
     * Reused by intersectsPolygon on every call, so concurrent calls on one Track would overwrite
     * each other's endpoints; callers get copies through s and e.
     */
    private Vector2 scratchStart = new Vector2();
    private Vector2 scratchEnd = new Vector2();

    // Recursive line simplification on a flat x/y coordinate list.
    private static List<Float> simplifyPoints(List<Float> points, double epsilon) {
        // A negative tolerance is rejected before any work is done.
        if(epsilon < 0)
            throw new IllegalArgumentException("Epsilon cannot be less then 0.");
        double distMax = 0.0;
        int index = 0;
        // The first and last points form the chord that each interior point is measured against;
        // the list needs at least two points.
        Vector2 start = new Vector2(points.get(0),points.get(1));
        Vector2 end = new Vector2(points.get(points.size() - 2),points.get(points.size() - 1));
        LineSegment asl = new LineSegment(start, end);
        // Only interior points are checked: i starts at the second point and stops before the
        // last.
        for(int i = 2; i < points.size() - 3; i+=2) {
            double distance = asl.distanceTo(points.get(i), points.get(i + 1));
            if(distance > distMax) {
                index = i;
                distMax = distance;
            }
        }
        // When the farthest point lies beyond epsilon, the two halves are simplified separately;
        // the split point ends subA and starts subB, so both halves keep it.
        if(distMax > epsilon) {
            List<Float> subA = points.subList(0, index + 2);
            List<Float> subB = points.subList(index, points.size());
            List<Float> recursive = simplifyPoints(subA, epsilon);
            List<Float> recursiveB = simplifyPoints(subB, epsilon);
            List<Float> finalSet = new ArrayList<Float>(recursive);
            // Dropping B's first x,y pair keeps the shared split point from appearing twice.
            finalSet.addAll(recursiveB.subList(2, recursiveB.size()));
            return finalSet;
        }
        // Every interior point lies within epsilon of the chord, so the chord's coordinates
        // replace the whole run.
        return asl.getCoordinates();
    }

    /**
     * Each rectangle grows by 5 units on both sides of one axis: leftFence and finishArea
     * vertically, startArea and endArea horizontally. A height of 20 becomes 30, with y lowered by
     * 5. leftFence must already exist from setStartLine.
     */
    private void expandRectangles() {
        leftFence.y -= 5;
        leftFence.height += 10;
        startArea.x -= 5;
        startArea.width += 10;
        finishArea.y -= 5;
        finishArea.height += 10;
        endArea.x -= 5;
        endArea.width += 10;
    }

    private boolean intersectsPolygon(float[] polyline, Polygon bounding, Vector2 s, Vector2 e) {
        // Walks consecutive point pairs of the flat array and stops at the first segment that
        // meets the polygon; later segments are not tested.
        for(int i = 0; i < polyline.length - 3; i+=2) {
            scratchStart.set(polyline[i], polyline[i + 1]);
            scratchEnd.set(polyline[i + 2], polyline[i + 3]);
            if(Intersector.intersectSegmentPolygon(scratchStart, scratchEnd, bounding)) {
                // Endpoints are copied into the caller's vectors so the scratch fields can be
                // reused.
                if(s != null) s.set(scratchStart);
                if(e != null) e.set(scratchEnd);
                return true;
            }
        }
        return false;
    }

    private Vector2 findIntersection(Polygon poly, float xS, float yS, float xE, float yE) {
        float[] vertices = poly.getVertices();
        // Tests the probe against each edge between consecutive listed vertices and returns the
        // first hit in vertex order, not the nearest one.
        for(int i = 0; i < vertices.length - 3; i+=2) {
            float x1 = vertices[i];
            float y1 = vertices[i + 1];
            float x2 = vertices[i + 2];
            float y2 = vertices[i + 3];
            Vector2 intersection = segmentIntersection(xS, yS, xE, yE, x1, y1, x2, y2);
            if(intersection != null) {
                return intersection;
            }
        }
        return null;
    }

    private Vector2 segmentIntersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        Vector2 ret = null;
        // d is the cross product of the two directions. Parallel segments give d = 0, so s and t
        // become infinite or NaN, fail the range test and the method returns null.
        float d = -(x4 - x3) * (y2 - y1) + (x2 - x1) * (y4 - y3);
        float s = (-(y2 - y1) * (x1 - x3) + (x2 - x1) * (y1 - y3)) / d;
        float t = ( (x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / d;
        // t is the position along the first segment and s along the second; both in [0, 1] means
        // the crossing lies on both. Example: (0,0)-(2,0) against (1,-1)-(1,1) gives d = 4, s = t
        // = 0.5 and the point (1, 0).
        if(s >= 0f && s <= 1f && t >= 0f && t <= 1f) {
            float ix = x1 + t * (x2 - x1);
            float iy = y1 + t * (y2 - y1);
            ret = new Vector2(ix, iy);
        }
        return ret;
    }

    private Polygon simplifyPolygon(Polygon p) {
        float[] vertices = p.getVertices();
        List<Float> points = new ArrayList<>();
        // The loop stops two floats early, so the last vertex is left out and the simplified run
        // ends at the second-to-last vertex.
        for(int i = 0; i < vertices.length - 2; i++) {
            points.add(vertices[i]);
        }
        points = simplifyPoints(points, 5);
        // Appending the first vertex closes the ring explicitly.
        points.add(vertices[0]);
        points.add(vertices[1]);

        vertices = new float[points.size()];
        for(int i = 0; i < vertices.length; i++) {
            vertices[i] = points.get(i);
        }
        return new Polygon(vertices);
    }

    private float[] sampleLine(Polyline line) {
        float[] vertices = line.getVertices();
        // Lines of five points or fewer yield no samples, which makes isLineClear return true.
        if(vertices.length <= 10)
            return new float[0];
        float[] ret = new float[10];
        // The samples are the second vertex, three vertices at 2/8, 4/8 and 6/8 of the array, and
        // the second-to-last vertex. With 8 points (16 floats), len/8 = 2 gives indices 4, 8 and
        // 12, so points 1, 2, 4, 6 and 6 are sampled.
        ret[0] = vertices[2];
        ret[1] = vertices[3];
        for(int i = 0; i < 3; i++) {
            // The multipliers are even, so every index lands on an x coordinate.
            int index = ((vertices.length / 8) * (2 + i * 2));
            ret[2 + 2 * i] = vertices[index];
            ret[2 + 2 * i + 1] = vertices[index + 1];
        }
        ret[8] = vertices[vertices.length - 4];
        ret[9] = vertices[vertices.length - 3];
        return ret;
    }

    public boolean isOnTrack(Vector2 point) {
        return isOnTrackAt(point.x, point.y);
    }

    public boolean intersectsLine(Polyline polyline, Polygon bounding, Vector2 s, Vector2 e) {
        return intersectsPolygon(polyline.getVertices(), bounding, s, e);
    }

    protected void setOutline(Polygon outline) {
        this.outline = outline;
        fencePolygon = simplifyPolygon(this.outline);
    }

    protected void setBoundary(Polygon boundary) {
        this.boundary = boundary;
        boundingArea = boundary.getBoundingRectangle();
    }

    protected void setInnerLine(Polyline innerLine) {
        this.innerLine = innerLine;
        // The vertices are wrapped in a Polygon only to get their bounding rectangle, which
        // getLineNear uses.
        innerLineBounds = new Polygon(this.innerLine.getVertices()).getBoundingRectangle();
        innerSamples = sampleLine(this.innerLine);
    }

    protected void setOuterLine(Polyline outerLine) {
        this.outerLine = outerLine;
        outerLineBounds = new Polygon(this.outerLine.getVertices()).getBoundingRectangle();
        outerSamples = sampleLine(this.outerLine);
    }

    protected void setStartLine(Rectangle startLine) {
        this.startLine = startLine;
        // The fence starts one unit left of the start line, is 10.5 wide and matches its height;
        // expandRectangles later grows it by 5 units each way vertically.
        leftFence = new Rectangle(this.startLine.x - 1, this.startLine.y, 10.5f, this.startLine.height);
    }

    @Override
    protected boolean parseBytes(byte[] bArray) {
        int pos = 0;
        // A length prefix comes first. When it claims more bytes than the array holds, parsing
        // stops with false and no field is changed.
        int byteLength = GeometryCodec.readInt(bArray, pos);
        pos += GeometryCodec.intByteSize(byteLength);
        if(byteLength > bArray.length) {
            Log.error("Track elements from byte array - bArray to small!", null);
            return false;
        }
        // Each following read advances pos by the codec's size for the value just read, so the
        // order of reads is the format and must not change.
        originX = GeometryCodec.readFloat(bArray, pos);
        pos += GeometryCodec.floatByteSize(originX);
        originY = GeometryCodec.readFloat(bArray, pos);
        pos += GeometryCodec.floatByteSize(originY);
        trackWidth = GeometryCodec.readFloat(bArray, pos);
        pos += GeometryCodec.floatByteSize(trackWidth);
        doubleWidth = trackWidth * 2;
        setOutline(GeometryCodec.readPolygon(bArray, pos));
        pos += GeometryCodec.polygonByteSize(outline);
        setInnerLine(GeometryCodec.readPolyline(bArray, pos));
        pos += GeometryCodec.polylineByteSize(innerLine);
        setOuterLine(GeometryCodec.readPolyline(bArray, pos));
        pos += GeometryCodec.polylineByteSize(outerLine);
        setBoundary(GeometryCodec.readPolygon(bArray, pos));
        pos += GeometryCodec.polygonByteSize(boundary);
        shape = GeometryCodec.readPolygon(bArray, pos);
        pos += GeometryCodec.polygonByteSize(shape);
        bounds = GeometryCodec.readRectangle(bArray, pos);
        pos += GeometryCodec.rectangleByteSize(bounds);
        startLine = GeometryCodec.readRectangle(bArray, pos);
        pos += GeometryCodec.rectangleByteSize(startLine);
        // Passing startLine through the setter again builds leftFence from it.
        setStartLine(startLine);
        innerArea = GeometryCodec.readRectangle(bArray, pos);
        pos += GeometryCodec.rectangleByteSize(innerArea);
        finishArea = GeometryCodec.readRectangle(bArray, pos);
        pos += GeometryCodec.rectangleByteSize(finishArea);
        startArea = GeometryCodec.readRectangle(bArray, pos);
        pos += GeometryCodec.rectangleByteSize(startArea);
        endArea = GeometryCodec.readRectangle(bArray, pos);
        pos += GeometryCodec.rectangleByteSize(endArea);
        int colorCode = GeometryCodec.readInt(bArray, pos);
        Color c = new Color(colorCode);
        pos += GeometryCodec.intByteSize(colorCode);
        // clearPoints needs outline, originX, doubleWidth, finishArea and innerArea, and
        // expandRectangles needs leftFence, so both run only after every read.
        clearPoints();
        expandRectangles();
        return true;
    }

    public Vector2 getCenter() {
        // With origin (0, 0) and width 10 the centre is (10, 5): doubleWidth spans x and
        // trackWidth spans y.
        return new Vector2(originX + doubleWidth/2, originY + trackWidth/2);
    }

    // Builds the inbound fence rectangle from where the finish and inner areas cross the outline.
    protected void clearPoints() {
        Polygon og = outline;
        float xOrigin = originX;
        Rectangle f = finishArea;
        float yOrigin = f.y;
        float h = f.height;
        // Two horizontal probes run one unit inside the finish area's y + height edge: one from
        // originX to the area's right edge, one from its left edge to originX + doubleWidth. Each
        // takes the first outline edge it crosses.
        Vector2 fg1 = findIntersection(og, xOrigin, yOrigin + h - 1, f.x + f.width, yOrigin + h - 1);
        Vector2 fg2 = findIntersection(og, f.x, yOrigin + h - 1, xOrigin + doubleWidth, yOrigin + h - 1);
        Rectangle b = innerArea;
        float by = b.y;
        // The same pair of probes, placed one unit inside the inner area's y edge.
        Vector2 b1 = findIntersection(og, xOrigin, by + 1, b.x + b.width, by + 1);
        Vector2 b2 = findIntersection(og, b.x, by + 1, xOrigin + doubleWidth, by + 1);
        if(b1 != null && b2 != null && fg1 != null && fg2 != null) {
            // The fence spans the inner crossings: from the larger left x to the smaller right x,
            // and from the higher inner-area crossing up to the lower finish crossing.
            float x = Math.max(b1.x, fg1.x);
            float y = Math.max(b1.y, b2.y);
            float width = Math.min(b2.x, fg2.x) - x;
            float height = Math.min(fg1.y, fg2.y) - y;
            inboundFence = new Rectangle(x, y, width, height);
        }else {
            // When any crossing is missing, inboundFence keeps its previous value, which is null
            // on the first parse, and isFreeAt reads it without a null check.
            Log.warn("Error while creating inbound fence rectangle");
        }
    }

    public Rectangle getFinishArea() {
        return finishArea;
    }

    public Polygon getOutline() {
        return outline;
    }

    public Rectangle getStartArea() {
        return startArea;
    }

    public Polygon getBoundary() {
        return boundary;
    }

    public Polyline getInnerLine() {
        return innerLine;
    }

    public Polyline getOuterLine() {
        return outerLine;
    }

    public Polyline getLineNear(Rectangle rectangle) {
        // The inner line is tested first, so a rectangle that overlaps both bounds gets the inner
        // line; overlapping neither gives null.
        if(innerLineBounds.overlaps(rectangle)) {
            return innerLine;
        }else
        if(outerLineBounds.overlaps(rectangle)) {
            return outerLine;
        }
        return null;
    }

    public Rectangle getSlotArea(int slotId) {
        int s = 4;
        float scale = 0.3f;
        // Four slots split the inner height, and y steps down from the top edge by slotId
        // quarters. With innerArea y 0 and height 40, h is 10 and slot 1 spans 30.55 to 39.45
        // after a 0.55 margin at each end. Ids 1 to 4 fall inside the area; id 0 sits above it.
        float h = innerArea.height / s;
        // Slot rectangles are 1.23 wide and end 0.3 to the left of the inner area.
        float x = innerArea.x - 1.23f - scale;
        float y = innerArea.y + innerArea.height - slotId * h;
        return new Rectangle(x, y + 0.55f, 1.23f, h - 1.1f);
    }

    public Rectangle getEndArea() {
        return endArea;
    }

    public Rectangle getLeftFence() {
        return leftFence;
    }

    public Rectangle getStartLineRect() {
        return startLine;
    }

    public Rectangle getInnerArea() {
        return innerArea;
    }

    public Vector2 getSlotCenter(int slotId) {
        Rectangle r = getSlotArea(slotId);
        // x is the slot's left edge, not its middle; y is its vertical centre.
        return new Vector2(r.x, r.y + r.height/2);
    }

    public boolean isLineClear(Polyline polyline, Polygon bounding) {
        float[] line = outerSamples;
        // Identity, not equality, selects the inner samples; any other polyline, including null,
        // uses the outer ones.
        if(polyline == innerLine)
            line = innerSamples;
        if(line.length == 0)
            return true;

        // Returns true when a segment between consecutive samples meets the bounding polygon.
        return intersectsPolygon(line, bounding, null, null);
    }

    public boolean isFreeAt(float x, float y) {
        // A point is free only when it lies outside all three shapes: the inbound fence, the
        // simplified fence polygon and the outline. The cheap rectangle is tested first.
        if(inboundFence.contains(x, y)) {
            return false;
        }else if (fencePolygon.contains(x, y)) {
            return false;
        }else if (outline.contains(x, y)) {
            return false;
        }
        return true;
    }

    public boolean isFree(Vector2 point) {
        return isFreeAt(point.x, point.y);
    }

    public boolean isOnTrackAt(float x, float y) {
        // The bounding rectangle rejects far points before the polygon test; both must contain the
        // point.
        return boundingArea.contains(x, y) && boundary.contains(x, y);
    }
}
