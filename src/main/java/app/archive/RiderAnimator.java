/*
 * Drives a rider model's animations from the rider's runtime state and lean. Two controllers work
 * on the same instance. animController plays the start sequence: the prepare animation, chosen by
 * lane, then the starting animation, each at most once. turnController holds the turning animation
 * at a pose chosen by lean. update must be called each frame to move both controllers forward by
 * the frame time.
 */
package app.archive;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class RiderAnimator {
    private final Animation prepareLeftAnim;
    private final Animation prepareRightAnim;
    private final Animation startingAnim;
    private final Animation turningAnim;
    private final AnimationController animController;
    private final AnimationController turnController;
    private final SteerableRider rider;
    private boolean startPlayed;
    private boolean startingPlayed;
    private float lastPosition;
    private final int lane; // 0, 1 - lewa (z punktu widzenia toru)

    public RiderAnimator(SteerableRider rider, ModelInstance instance, int lane) {
        this.rider = rider;
        this.lane = lane;

        prepareLeftAnim = instance.getAnimation("metarig|prepareToStartAnimLeft");
        prepareRightAnim = instance.getAnimation("metarig|prepareToStartAnimRight");
        startingAnim = instance.getAnimation("metarig|startingAnim");
        turningAnim = instance.getAnimation("metarig|turningAnim");

        animController = new AnimationController(instance);
        turnController = new AnimationController(instance);
        // With this set, each animate call with a new offset takes effect; otherwise the
        // controller keeps the running animation's time when the same animation is requested
        // again.
        turnController.allowSameAnimation = true;
    }

    private boolean isState(RuntimeRiderState state) {
        return rider.getRuntimeState() == state;
    }

    private boolean isLeftLane() {
        return lane == 0 || lane == 1;
    }

    public void playStartAnimation() {
        // The flags stop each branch from firing twice. The starting branch is checked only on
        // calls where the prepare branch did not run; it fires on Starting or FalseStart.
        if (!startPlayed && isState(RuntimeRiderState.ReadyForStart)) {
            startPlayed = true;

            if (isLeftLane()) {
                animController.setAnimation(prepareLeftAnim.id);
            } else {
                animController.setAnimation(prepareRightAnim.id);
            }
        } else if (!startingPlayed && (isState(RuntimeRiderState.Starting) || isState(RuntimeRiderState.FalseStart))) {
            startingPlayed = true;
            animController.setAnimation(startingAnim.id);
        }
    }

    public void updateTurn(float position) {
        float diff = position - lastPosition;

        // Changes of 5 or less from the last applied position are ignored, and lastPosition
        // changes only when a change gets past this threshold. RiderModel passes a lean that is
        // never negative, so the first pose needs a lean above 5.
        if (Math.abs(diff) <= 5f) {
            return;
        }

        // A speed of ±0.001 with a 0.01 duration and one loop holds the pose near the offset
        // instead of playing the animation through; the sign follows the direction of the change.
        final float step = 0.001f * (diff > 0 ? 1f : -1f);

        float animWeight = 0.0f;
        // Maps the lean to a time in the turning animation: position 0 gives 2.5/24, about 0.104,
        // and position 21.5 gives 1.0. The time is then clamped to stay 0.01 below the animation's
        // duration.
        float progress = animWeight + (position + 2.5f) / 24f;

        if (progress < 0.0f) {
            progress = 0.0f;
        }

        if (progress >= turningAnim.duration - 0.01f) {
            progress = turningAnim.duration - 0.01f;
        }

        // id, offset, duration, loopCount, speed, listener, transitionTime
        turnController.animate(turningAnim.id, progress, 0.01f, 1, step, null, 0.1f);
        lastPosition = position;
    }

    public void update() {
        float delta = Gdx.graphics.getDeltaTime();
        if (animController != null) {
            animController.update(delta);
        }

        if (turnController != null) {
            turnController.update(delta);
        }
    }
}
