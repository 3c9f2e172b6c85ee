/*
 * Builds and poses one rider's 3D model from the rider simulation. The constructor makes an
 * instance from the shared rider model, applies the body and bike textures and saves the rear bike
 * node's rest rotation. Each update runs, in order: place and turn the model from the 2D position
 * and motion angle, lean the rear node by the slip angle and pass the lean to the animator, move
 * the start animations on, place the dust effect, and advance the animation controllers. The dust
 * effect is handed in and started or ended by runtime state.
 */
package app.archive;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class RiderModel {
    private static final Vector3 UNIT_SCALE = new Vector3(1f, 1f, 1f);
    private final TextureRegion bodyTexture;
    private final TextureRegion bikeTexture;
    private final ModelInstance instance;
    private final SteerableRider rider;
    private final ParticleEffect dustEffect;
    private final Vector3 tmpPosition = new Vector3();
    private final Quaternion tmpRotation = new Quaternion();
    /**
     * The rest rotation of bikeRear. Each lean is applied on top of it, so leans do not pile up
     * from frame to frame.
     */
    private Quaternion rearRotation = new Quaternion();
    private final Quaternion tmpRotation2 = new Quaternion();
    private final Node rearNode;
    private final AssetLoader assets;
    private final RiderAnimator animator;
    /**
     * Offset in the model's rotated frame: 0.2 up and 1.1 along negative z.
     */
    private final Vector3 dustOffset = new Vector3(0, 0.2f, -1.1f);
    /**
     * The last slip angle that was applied; the lean is skipped while it is unchanged. It starts
     * at 0, so a slip angle of 0 on the first frames skips the lean.
     */
    private float lastLean;
    /**
     * Lets start run once per active period; end clears it so the next active period starts the
     * effect again.
     */
    private boolean dustRunning;

    public RiderModel(AssetLoader assets, TextureRegion bodyTexture, TextureRegion bikeTexture, SteerableRider rider,
            ParticleEffect dustEffect, int lane) {
        this.assets = assets;
        this.bodyTexture = bodyTexture;
        this.bikeTexture = bikeTexture;

        Model model = this.assets.getRiderModel();
        instance = new ModelInstance(model);

        this.rider = rider;
        animator = new RiderAnimator(rider, instance, lane);

        rearNode = instance.getNode("bikeRear");
        rearRotation = rearNode.localTransform.getRotation(rearRotation);

        this.dustEffect = dustEffect;
        applyTextures();
        // Poses the model right away, so it is placed before the first update.
        updatePose();
    }

    private void updateDust() {
        if (isDustActive()) {
            // start is called when the rider becomes active. The effect follows the model, turns with the
            // slip angle and sits at dustOffset in that rotated frame.
            if (!dustRunning) {
                dustEffect.start();
                dustRunning = true;
            }
            dustEffect.setTransform(instance.transform);
            float slipAngle = rider.getSlipAngle();
            // Turns the dust by 0.9 × the slip angle around Y, the same factor as the rear node's
            // Z lean.
            dustEffect.rotate(Vector3.Y, slipAngle * 0.9f);
            dustEffect.translate(dustOffset);
        } else {
            // This runs on every frame while the rider is inactive, not only when the state
            // changes.
            dustEffect.end();
            dustRunning = false;
        }
    }

    private boolean isDustActive() {
        // Only the five listed states return true; any other state falls through to false.
        switch (rider.getRuntimeState()) {
            case Starting:
            case Finish:
            case FalseStart:
            case Riding:
            case OpposedDirectionRiding:
                return true;
        }

        return false;
    }

    private void applyTextures() {
        instance.getMaterial("Rider").set(TextureAttribute.createDiffuse(bodyTexture));
        instance.getMaterial("bike").set(TextureAttribute.createDiffuse(bikeTexture));
    }

    private void updatePose() {
        Vector2 position = rider.getPosition();
        float rotation = rider.getMotionAngle();

        // The 2D y maps to -z, so a rider at (10, 20) is placed at (10, 0, -20); the model's yaw
        // is the motion angle plus 90 degrees.
        tmpPosition.set(position.x, 0f, -position.y);
        tmpRotation.set(Vector3.Y, rotation + 90f);
        instance.transform.set(tmpPosition, tmpRotation, UNIT_SCALE);

        float slipAngle = rider.getSlipAngle();

        // Compares the raw slip angle, before the clamp below, so the node and animator are left
        // as they were when it has not changed.
        if (Float.compare(lastLean, slipAngle) == 0) {
            return;
        }

        lastLean = slipAngle;

        // Negative slip angles give no lean; for example, -12 is applied as 0.
        if (slipAngle < 0f) {
            slipAngle = 0f;
        }

        // Starts from the rest rotation each time, then turns 0.9×, 0.35× and -0.05× the slip
        // angle around Z, Y and X. For example, slip 20 gives 18, 7 and -1 degrees.
        Quaternion leanRotation = rearNode.localTransform.set(rearRotation)
                .rotate(Vector3.Z, slipAngle * 0.9f)
                .rotate(Vector3.Y, slipAngle * 0.35f)
                .rotate(Vector3.X, -slipAngle * 0.05f)
                .getRotation(tmpRotation2);

        // calculateTransforms rebuilds localTransform from the node's translation, rotation and
        // scale, so the rotation must be stored in rotation; the matrix written above is replaced.
        rearNode.rotation.set(leanRotation);
        rearNode.calculateTransforms(true);
        animator.updateTurn(slipAngle);
    }

    /**
     * Gets the instances.
     *
     * @return the instances
     */
    public ArrayList<ModelInstance> getInstances() {
        // Returns a new list on each call, holding the single instance.
        ArrayList<ModelInstance> ret = new ArrayList<>();
        ret.add(instance);
        return ret;
    }

    public SteerableRider getRider() {
        return rider;
    }

    public void update() {
        // The pose runs before the dust so the dust uses this frame's transform. animator.update
        // runs last, so an animation that playStartAnimation just set starts moving on the same
        // frame.
        updatePose();
        animator.playStartAnimation();
        updateDust();
        animator.update();
    }
}
