/*
 * Turns libGDX touch events into race view and controller actions by testing each touch against
 * screen regions from the TouchControls object. Touch-down reacts only to the two small buttons,
 * pausing the view or refreshing the path, while touch-up fires the actions for every region. Both
 * consume the event whenever the controller is ready. Otherwise they return the controller's race
 * or active state as the handled flag, which decides whether later input processors also see the
 * touch.
 */
package app.race;

import com.badlogic.gdx.InputAdapter;

import app.race.factory.RaceFactory;

import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceEventHandler;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.RaceView;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.TouchControls;

public abstract class RaceInputHandler extends InputAdapter {

    protected RaceControlsListener controller;
    protected RaceView uiHandler;
    protected TouchControls hitTester;
    protected RaceEventHandler layout;

    public RaceInputHandler(RaceControlsListener controller, RaceView uiHandler,
                            TouchControls hitTester, RaceEventHandler layout, RaceFactory factory) {
        this.controller = controller;
        this.uiHandler = uiHandler;
        this.hitTester = hitTester;
        this.layout = layout;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (controller.isReady()) {
            if (hitTester.isLeftSmallTouched(screenX, screenY)) {
                uiHandler.pause();
            }
            else if (hitTester.isRightSmallTouched(screenX, screenY)) {
                uiHandler.refreshPath();
            }
            return true;
        }
        return controller.isRaceActive();
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (controller.isReady()) {
            // Small buttons are checked first, so a touch on one of them fires only onRaceStart
            // and never the wider right, left or center actions.
            if (hitTester.isLeftSmallTouched(screenX, screenY))
                uiHandler.onRaceStart();
            else if (hitTester.isRightSmallTouched(screenX, screenY))
                uiHandler.onRaceStart();
            else if (hitTester.isRightTouched(screenX, screenY)) {
                controller.onPress();
            }
            else if (hitTester.isLeftTouched(screenX, screenY)) {
                controller.pauseControls();
            }
            else if (hitTester.isCenterTouched(screenX, screenY)) {
                uiHandler.resume();
            }

            return true;
        }

        return controller.isActive();
    }

    public void onReset() {

    }

    public void dispose() {

    }
}
