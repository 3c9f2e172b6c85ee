package app.screen.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;

import app.physics.InputControls;

/**
 * Steers with two screen halves: a touch left of centre sets left, any other touch sets right.
 */
public class SteerInputHandler extends InputControls {

    private boolean isLeftHalf(int screenX, int screenY) {
        // Integer division: with width 1081, x 540 is left and x 541 is right.
        return screenX < Gdx.graphics.getWidth() / 2;
    }

    @Override
    public InputProcessor createInputProcessor() {
        return new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                if (isLeftHalf(x, y))
                    setLeftPressed(true);
                else
                    setRightPressed(true);
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                if (isLeftHalf(x, y))
                    setLeftPressed(false);
                else
                    setRightPressed(false);
                return true;
            }
        };
    }
}
