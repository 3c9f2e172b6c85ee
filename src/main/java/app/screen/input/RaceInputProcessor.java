/*
 * Race input handler that turns the back key and screen touches into race control and UI actions.
 * Touches on the layout restart the controls; while the controller is neither pressed nor ready,
 * top-half and bottom-half touch regions trigger pause, path refresh, race start, resume, lap
 * finish or race end. All other touches fall back to the parent handler.
 */
package app.screen.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import app.race.RaceControlsListener;
import app.race.RaceInputHandler;
import app.race.factory.RaceFactory;

import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceEventHandler;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.RaceView;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.TouchControls;

public class RaceInputProcessor extends RaceInputHandler {

    public RaceInputProcessor(RaceControlsListener controller, RaceView raceHud, TouchControls touchControls, RaceEventHandler raceEventHandler, RaceFactory raceFactory) {
        super(controller, raceHud, touchControls, raceEventHandler, raceFactory);
    }

    @Override
    public boolean keyUp(int keycode) {

        // When the controller is ready, back pauses and every other key goes unhandled; otherwise
        // back stops the controls.
        if (controller.isReady()) {
            if (keycode == Input.Keys.BACK) {
                controller.pauseControls();
                return true;
            } else return false;
        }

        if (keycode == Input.Keys.BACK) {
            controller.stopControls();
            return true;
        }

        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // A layout hit takes priority over every region below and restarts the controls on press.
        if (layout.isHit(x, y)) {
            controller.restartControls();
            return true;
        }

        // Top half of the screen is split into left, middle and right thirds
        if (!controller.isPressed() && !controller.isReady()) {
            // Example on a 1080x1920 screen: y below 960 is top, x below 360 pauses, x above 720
            // refreshes the path, and the middle third does nothing on press but is still
            // consumed.
            boolean top = y < Gdx.graphics.getHeight() / 2;
            if (top) {
                boolean left = x < Gdx.graphics.getWidth() / 3;
                boolean right = x > Gdx.graphics.getWidth() * 2 / 3;
                if (left)
                    uiHandler.pause();
                else if (right)
                    uiHandler.refreshPath();
                return true;
            }
        }

        // Touches outside these cases, including every touch once the controller is pressed or
        // ready, go to the base handler.
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Layout hits are consumed on release with no action, pairing with the restart done on
        // press.
        if (layout.isHit(x, y)) {
            return true;
        }

        if (!controller.isPressed() && !controller.isReady()) {
            boolean top = y < Gdx.graphics.getHeight() / 2;
            if (top) {
                boolean left = x < Gdx.graphics.getWidth() / 3;
                boolean right = x > Gdx.graphics.getWidth() * 2 / 3;

                // On release the left and right top thirds both start the race, while the middle
                // third resumes.
                if (left || right)
                    uiHandler.onRaceStart();
                else
                    uiHandler.resume();
            } else {
                // Bottom half is split into left and right halves
                if (x < Gdx.graphics.getWidth() / 2)
                    uiHandler.onLapFinished();
                else
                    uiHandler.onRaceEnd();
            }
            // Every release in this state is consumed, so the base handler never sees it.
            return true;
        }

        return super.touchUp(x, y, pointer, button);
    }
}
