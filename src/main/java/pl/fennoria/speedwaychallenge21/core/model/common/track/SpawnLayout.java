/*
 * Precomputes spawn placements for a track as scaled and rotated copies of its boundary polygon,
 * grouped into segment pools. The constructor builds one pool for each player id from 1 to 4, each
 * holding four row placements, plus one bonus pool of 28 slot placements; the getters only hand
 * these prebuilt pools out. Each placement works out a position in track units, divides it by the
 * boundary's bounding size and passes the ratios to buildPolygon as scale offsets.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SpawnLayout {

    /**
     * Pools for player ids 1 to 4, returned by getPool; bonusPool holds the 28 slot placements.
     */
    protected SegmentPool poolOne;
    protected SegmentPool poolTwo;
    protected SegmentPool poolThree;
    protected SegmentPool poolFour;
    protected SegmentPool bonusPool;

    public SpawnLayout(Track track) {
        // Player ids run from 1 to 4 and rows from 0 to 3, which gives four placements per player
        // pool; the if-chain then stores each pool in its own field.
        for(int pId = 1; pId <= 4; pId++) {
            Array<PathSegment> spawnPointVariants = new Array<>();
            for(int i = 0; i < 4; i++) {
                PathSegment v = placementForRow(track, i, pId);
                spawnPointVariants.add(v);
            }
            if(pId == 1)
                poolOne = new SegmentPool(spawnPointVariants);
            else if(pId == 2)
                poolTwo = new SegmentPool(spawnPointVariants);
            else if(pId == 3)
                poolThree = new SegmentPool(spawnPointVariants);
            else if(pId == 4)
                poolFour = new SegmentPool(spawnPointVariants);
        }
        Array<PathSegment> spawnPointVariants = new Array<>();
        // Slot indexes 0 to 27 match every case of placementForSlot, so no placement falls back to
        // the zero defaults.
        for(int i = 0; i < 28; i++) {
            PathSegment v = placementForSlot(track, i);
            spawnPointVariants.add(v);
        }
        bonusPool = new SegmentPool(spawnPointVariants);
    }


    // Scales and rotates the track boundary around its centre and collects the transformed vertices.
    private PathSegment buildPolygon(Track model, float curve, float length, float rot) {
        Array<Vector2> vertices = new Array<>();
        Polygon poly = new Polygon(model.getBoundary().getVertices());
        Rectangle r = poly.getBoundingRectangle();
        poly.setOrigin(r.x + r.width/2, r.y + r.height/2);
        // Offsets are ratios added to a base scale of 1: x = 5 on a boundary 50 wide gives curve
        // 0.1 and a horizontal scale of 1.1.
        poly.setScale(curve + 1f,1f + length);
        // Polygon rotation is in degrees, so slot rotations of 1 to 5 tilt the copy only slightly.
        poly.setRotation(rot);
        float[] transformed = poly.getTransformedVertices();
        // Transformed vertices come as a flat x,y array; each step of two becomes one Vector2.
        for(int i = 0; i < transformed.length - 1; i+=2) {
            vertices.add(new Vector2(transformed[i], transformed[i+1]));
        }
        // Ratios become integers by multiplying by 100 and truncating, so 0.1 gives 10 and 0.129
        // gives 12.
        return new PathSegment(vertices, (int)(curve * 100), (int)(length * 100));
    }

    private PathSegment placementForSlot(Track model, int slot) {
        float x = 0.0f;
        float y = 0.0f;
        float rot = 0;
        // The spare room is the outline's bounding size minus the boundary's; positions are
        // fractions of that room.
        Rectangle bounds = model.getBoundary().getBoundingRectangle();
        Rectangle modelRect = model.getOutline().getBoundingRectangle();
        // Slots 0 to 7 pair four columns (5 units in, then 25%, 50% and 75% of the spare width)
        // with two heights: the middle of the spare height, or 5 units below its top. Slots 8 to
        // 27 reuse the four columns at middle height, each with rotations 1 to 5. Any other slot
        // leaves x, y and rotation at 0.
        switch(slot) {
            case  0 : x = 5.0f; y = (modelRect.height - bounds.height) / 2; break;
            case  1 : x = 5.0f; y = modelRect.height - bounds.height - 5.0f; break;
            case  2 : x = 0.25f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); break;
            case  3 : x = 0.25f * (modelRect.width - bounds.width); y = modelRect.height - bounds.height - 5.0f; break;
            case  4 : x = 0.5f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); break;
            case  5 : x = 0.5f * (modelRect.width - bounds.width); y = modelRect.height - bounds.height - 5.0f; break;
            case  6 : x = 0.75f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); break;
            case  7 : x = 0.75f * (modelRect.width - bounds.width); y = modelRect.height - bounds.height - 5.0f; break;

            case  8 : x = 5.0f; y = (modelRect.height - bounds.height) / 2; rot = 1.0f; break;
            case  9 : x = 5.0f; y = (modelRect.height - bounds.height) / 2; rot = 2.0f; break;
            case 10 : x = 5.0f; y = (modelRect.height - bounds.height) / 2; rot = 3.0f; break;
            case 11 : x = 5.0f; y = (modelRect.height - bounds.height) / 2; rot = 4.0f; break;
            case 12 : x = 5.0f; y = (modelRect.height - bounds.height) / 2; rot = 5.0f; break;
            case 13 : x = 0.25f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 1.0f; break;
            case 14 : x = 0.25f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 2.0f; break;
            case 15 : x = 0.25f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 3.0f; break;
            case 16 : x = 0.25f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 4.0f; break;
            case 17 : x = 0.25f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 5.0f; break;
            case 18 : x = 0.5f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 1.0f; break;
            case 19 : x = 0.5f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 2.0f; break;
            case 20 : x = 0.5f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 3.0f; break;
            case 21 : x = 0.5f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 4.0f; break;
            case 22 : x = 0.5f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 5.0f; break;
            case 23 : x = 0.75f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 1.0f; break;
            case 24 : x = 0.75f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 2.0f; break;
            case 25 : x = 0.75f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 3.0f; break;
            case 26 : x = 0.75f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 4.0f; break;
            case 27 : x = 0.75f * (modelRect.width - bounds.width); y = 0.5f * (modelRect.height - bounds.height); rot = 5.0f; break;
        }
        // Dividing by the boundary's width and height turns positions into the ratios that
        // buildPolygon expects; a zero-sized boundary would give infinite or NaN ratios.
        return buildPolygon(model, x / bounds.width, y / bounds.height, rot);
    }

    private PathSegment placementForRow(Track model, int row, int playerId) {
        float x = 0;
        float y = 0;
        float rot = 0;
        Rectangle bounds = model.getBoundary().getBoundingRectangle();
        Rectangle modelRect = model.getOutline().getBoundingRectangle();
        // Height is laid out in quarters of the inner area: with an inner height of 80, player 2
        // gets (20 + 10) * 2 = 60, player 3 gets 100 and player 4 gets 140.
        y = (model.getInnerArea().height / 4 * (playerId - 1) + model.getInnerArea().height / 8) * 2;
        // Player 1 skips the formula and takes half the inner height, 40 in the same example,
        // instead of the 20 the formula would give.
        if(playerId == 1)
            y = model.getInnerArea().height / 4 * 2;
        // Rows step x across the spare width: 5 units, then a quarter, half and three quarters;
        // rows outside 0 to 3 keep x at 0. Rotation stays 0 for every row placement.
        switch(row) {
            case 0 : x = 5; break;
            case 1 : x = (modelRect.width - bounds.width) / 4; break;
            case 2 : x = (modelRect.width - bounds.width) / 2; break;
            case 3 : x = 3 * (modelRect.width - bounds.width) / 4; break;
        }
        return buildPolygon(model, (float)x / (float)bounds.width, (float)y / (float)bounds.height, rot);
    }

    public SegmentPool getBonusPool(float lastOrientation) {
        return bonusPool;
    }

    public SegmentPool getPool(float lastOrientation, int id) {
        if(id == 1)
            return poolOne;
        else if(id == 2)
            return poolTwo;
        else if(id == 3)
            return poolThree;
        else if(id == 4)
            return poolFour;
        // Ids outside 1 to 4 give null, so callers must check the result.
        return null;
    }
}
