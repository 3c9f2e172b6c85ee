/*
 * Pushes apart riders whose hitboxes overlap. resolveAll checks every body against every other
 * body. An overlap of the bounds rectangles marks the pair as overtaking each other. Then an
 * overlap test of the convex polygons gives a minimum translation vector, which both riders are
 * moved along. Each pair is handled twice, once from each rider's side.
 */
package app.physics;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class CollisionResolver {

    private ArrayList<BaseRider> bodies;

    public CollisionResolver(ArrayList<BaseRider> bodies) {
        this.bodies = bodies;
    }

    private void collideWith(BaseRider a, float vTimeStep) {
        SteerableRider ra = a.getRider();
        for (BaseRider b : bodies) {
            if (b == a)
                continue;

            SteerableRider rb = b.getRider();
            if (ra.getUpdater().getBoundsRect().overlaps(rb.getUpdater().getBoundsRect())) {
                ra.setOvertaking(rb);
                rb.setOvertaking(ra);

                applyImpulse(ra, rb, vTimeStep);
            }
        }
    }

    private boolean isApproaching(Vector2 velocity, Intersector.MinimumTranslationVector mtv) {
        // libGDX's normal pushes the first polygon out of the second, so a negative dot product
        // means ra is moving toward rb.
        return velocity.dot(mtv.normal) < 0;
    }

    private void applyImpulse(SteerableRider ra, SteerableRider rb, float vTimeStep) {
        Intersector.MinimumTranslationVector mtv = findOverlap(ra, rb);

        if (mtv != null) {
            final Vector2 va = ra.getLinearVelocity();

            if (!isApproaching(va, mtv))
                return;

            final Vector2 vb = rb.getLinearVelocity();
            // each rider's share of the separation is weighted by its own speed
            final float ma = va.len();
            final float mb = vb.len();
            // For example, with ma = 3 and mb = 1, total is 4: ra moves 3/4 of coef along the
            // normal and rb moves 1/4 the other way. total is never zero here, because the
            // approach test needs a non-zero va.
            final float total = ma + mb;
            final float colForce = 22f;
            // For example, with a depth of 0.5 and a step of 1/60 s, coef is 0.5 × 1/60 × 22 ≈
            // 0.183.
            final float coef = mtv.depth * vTimeStep * colForce;
            final Vector2 vaImpulse = mtv.normal.cpy().scl(coef);
            final Vector2 vbImpulse = vaImpulse.cpy().scl(mb * -1f / total);
            vaImpulse.scl(ma / total);
            ra.translateBy(vaImpulse);
            rb.translateBy(vbImpulse);

            // Only ra's velocity takes the impulse; rb's velocity is changed in the pass where rb
            // is the first rider.
            ra.getLinearVelocity().set(va.cpy().add(vaImpulse));
        }
    }

    private Intersector.MinimumTranslationVector findOverlap(SteerableRider ra, SteerableRider rb) {
        final Intersector.MinimumTranslationVector mtv = new Intersector.MinimumTranslationVector();

        boolean b = Intersector.overlapConvexPolygons(ra.getUpdater().getCombinedPolygon(), rb.getUpdater().getCombinedPolygon(), mtv);
        return b ? mtv : null;
    }

    public void resolveAll(float vTimeStep) {
        for (BaseRider r : bodies) {
            collideWith(r, vTimeStep);
        }
    }
}
