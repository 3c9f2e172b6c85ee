package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.archive.NumberFormatter;

/**
 * Counts the shown number from one value to another while the icon blinks. The caller runs
 * setValues, then startAnimation, then animate on every frame.
 */
public class AnimatedCounterLabel extends IconLabel
{
    private ActorBlinker flasher;

    private long displayedValue;
    private long targetValue;

    private long step;

    public AnimatedCounterLabel(Label.LabelStyle labelStyle, Color fontColor, Drawable image, int labelAlignment) {
        super(labelStyle, fontColor, image, labelAlignment);

        // Only the icon is blinked. The label text is never tinted.
        flasher = new ActorBlinker(this.icon);
    }

    /**
     *  Sets the value shown now and the value to count towards; the label shows the first one.
     *
     *  @param first Value displayed now.
     *  @param second Value the counter moves to once the animation is started.
     */
    public void setValues(long first, long second) {
        displayedValue = first;
        targetValue = second;

        label.setText(NumberFormatter.formatWithSpaces(first));
    }

    /**
     *  Starts the animation of counter if values are different: the icon blinks red when the value
     *  goes down and green when it goes up.
     */
    public void startAnimation() {
        // With equal values nothing blinks, and step keeps its old value.
        if (displayedValue != targetValue) {
            if (displayedValue > targetValue)
                flasher.startBlink(Color.RED);
            else
                flasher.startBlink(Color.GREEN);

            // The step grows with the difference, so counting takes about the same time
            // whatever the difference is.
            step = Math.max(1, Math.abs(targetValue - displayedValue) / 2);
        }
    }

    /**
     *  Moves the displayed value towards the target while the blinking is in progress.
     *  The blinking stops once the target value is reached.
     */
    public void animate(float delta) {
        // The value moves only while blinking. Without startAnimation, animate changes nothing.
        if (flasher.isAnimating()) {
            if (displayedValue != targetValue) {
                // ceil makes any positive step*delta move at least 1. For example, 500 * 0.016 =
                // 8.
                long d = (long)Math.ceil(step * delta);

                if (displayedValue > targetValue) {
                    d *= -1;
                }

                long valueLeft = targetValue - displayedValue;

                // The last move is cut to what is left, so the value never overshoots. Reaching
                // the target ends the blink.
                if (Math.abs(d) >= Math.abs(valueLeft)) {
                    flasher.stopBlink();

                    d = valueLeft;
                }

                displayedValue += d;

                label.setText(NumberFormatter.formatWithSpaces(displayedValue));
            } else {
                flasher.stopBlink();
            }
        }
    }
}
