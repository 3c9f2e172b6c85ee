/*
 * Touch steering controls: a touch on the left half of the screen holds left, on the right half
 * holds right, and lifting that finger releases the same side.
 */
package app.screen.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;

import java.util.HashMap;
import java.util.Map;

import app.physics.InputControls;

public class SteerInputHandler extends InputControls {

    private boolean isLeftHalf(int screenX, int screenY) {
        // Integer division: on a 1080-wide screen, x from 0 to 539 counts as left; y is not used.
        return screenX < Gdx.graphics.getWidth() / 2;
    }

    @Override
    public InputProcessor createInputProcessor() {
        return new InputAdapter() {
            // Remembers which side each pointer started on, so a finger that slides across the
            // middle still releases the side it pressed.
            private final Map<Integer, Boolean> leftByPointer = new HashMap<Integer, Boolean>();
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                boolean left = isLeftHalf(x, y);
                leftByPointer.put(pointer, left);
                if (left)
                    setLeftPressed(true);
                else
                    setRightPressed(true);
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                Boolean left = leftByPointer.remove(pointer);
                // A release with no recorded press falls back to the side under the finger.
                if (left == null)
                    left = isLeftHalf(x, y);
                if (left)
                    setLeftPressed(false);
                else
                    setRightPressed(false);
                return true;
            }
        };
    }
}
