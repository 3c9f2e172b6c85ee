/*
 * Plays a looping pulse on one scene2d actor and later undoes it. The constructor copies the
 * actor's color once. startBlink records the current bounds and attaches a repeating one-second
 * action that tints toward a given color while growing the actor about its center. stopBlink
 * clears every action and puts back the recorded bounds and the copied color.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ActorBlinker {

    private Actor actor;
    /**
     * Copied once at construction, so any later color set on the actor is overwritten by stopBlink
     * and by the second half of every pulse.
     */
    private Color originalColor;
    private float savedX;
    private float savedY;
    private float savedWidth;
    private float savedHeight;

    public ActorBlinker(Actor actor) {
        this.actor = actor;
        originalColor = actor.getColor().cpy();
    }

    /**
     * True for any action on the actor, not only a blink, so an unrelated running action also
     * triggers the stop in startBlink.
     */
    public boolean isAnimating() {
        return actor.hasActions();
    }

    public void startBlink(Color color) {
        // Stopping first restores the bounds saved by the previous blink, so the values saved
        // below are the resting position and size, not a mid-pulse one.
        if (isAnimating()) {
            stopBlink();
        }

        savedX = actor.getX();
        savedY = actor.getY();
        savedWidth = actor.getWidth();
        savedHeight = actor.getHeight();

        actor.clearActions();

        SequenceAction colorAction = new SequenceAction();
        colorAction.addAction(Actions.color(color, 0.5f));
        colorAction.addAction(Actions.color(originalColor, 0.5f));

        SequenceAction scaleAction = new SequenceAction();
        // Growing by 20 while moving by -10 keeps the center fixed: an actor at x=100, width 50
        // (center 125) reaches x=90, width 70 (center still 125) after 0.5 s, then returns.
        scaleAction.addAction(Actions.sizeBy(20, 20, 0.5f));
        scaleAction.addAction(Actions.sizeBy(-20, -20, 0.5f));

        SequenceAction moveAction = new SequenceAction();
        moveAction.addAction(Actions.moveBy(-10, -10, 0.5f));
        moveAction.addAction(Actions.moveBy(10, 10, 0.5f));

        ParallelAction parallelAction = new ParallelAction();
        parallelAction.addAction(colorAction);
        parallelAction.addAction(scaleAction);
        parallelAction.addAction(moveAction);

        // a count of -1 repeats the pulse until stopBlink() clears it
        RepeatAction repeatAction = new RepeatAction();
        repeatAction.setCount(-1);
        repeatAction.setAction(parallelAction);

        actor.addAction(repeatAction);
    }

    public void stopBlink() {
        actor.clearActions();
        actor.setBounds(savedX, savedY, savedWidth, savedHeight);
        actor.setColor(originalColor);
    }

}
