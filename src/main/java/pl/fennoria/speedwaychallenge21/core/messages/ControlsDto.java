/*
 * Holds the left and right control state for one input sample. It implements WritableObject
 * directly rather than extending a message class, so its stream constructor calls no base
 * constructor and reads just the two booleans that writeObject writes.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class ControlsDto implements WritableObject {
    private boolean leftPressed;
    private boolean rightPressed;

    public ControlsDto(boolean leftPressed, boolean rightPressed) {
        this.leftPressed = leftPressed;
        this.rightPressed = rightPressed;
    }

    public boolean isLeftPressed() {
        return leftPressed;
    }

    public boolean isRightPressed() {
        return rightPressed;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        // Left comes before right; under the DataOutput contract each boolean takes one byte.
        dos.writeBoolean(leftPressed);
        dos.writeBoolean(rightPressed);
    }

    protected ControlsDto(DataInputWithArray dis) throws IOException {
        leftPressed = dis.readBoolean();
        rightPressed = dis.readBoolean();
    }
}
