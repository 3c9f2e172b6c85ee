/*
 * Holds one rider's left and right steering flags and converts them to and from ControlsDto. The
 * setters notify every RaceCallback listener, but applyControls changes the flags silently.
 * Subclasses supply the InputProcessor that drives the setters.
 */
package app.physics;

import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

import pl.fennoria.speedwaychallenge21.core.messages.ControlsDto;

public abstract class InputControls {

    private boolean leftPressed;
    private boolean rightPressed;
    private List<RaceCallback> listeners = new ArrayList<>();

    public void addListener(RaceCallback l) {
        listeners.add(l);
    }

    public ControlsDto toControlsDto() {
        return new ControlsDto(leftPressed, rightPressed);
    }

    public void applyControls(ControlsDto vControls) {
        leftPressed = vControls.isLeftPressed();
        rightPressed = vControls.isRightPressed();
    }

    public boolean isLeftPressed() {
        return leftPressed;
    }

    public boolean isRightPressed() {
        return rightPressed;
    }

    /**
     * Listeners fire on every call, even when the value is unchanged. The list is iterated
     * directly, so adding or removing a listener inside a callback throws
     * ConcurrentModificationException.
     */
    public void setLeftPressed(boolean vLeftPressed) {
        this.leftPressed = vLeftPressed;

        for (RaceCallback l : listeners) {
            l.onRaceEvent(this);
        }
    }

    public void removeListener(RaceCallback l) {
        listeners.remove(l);
    }

    public void setRightPressed(boolean vRightPressed) {
        this.rightPressed = vRightPressed;

        for (RaceCallback l : listeners) {
            l.onRaceEvent(this);
        }
    }

    public abstract InputProcessor createInputProcessor();
}
