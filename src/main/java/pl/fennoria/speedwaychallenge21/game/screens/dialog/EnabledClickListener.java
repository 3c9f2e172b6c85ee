/*
 * Base for the click handlers in these files, whose subclasses override touchUp to run their
 * action.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener that ignores presses on disabled buttons.
 */
public abstract class EnabledClickListener extends ClickListener {
    @Override
    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        Actor actor = event.getListenerActor();
        // Returning false from touchDown stops scene2d from routing the following touchUp to this
        // listener, so subclass touchUp code never runs for a disabled Button. Actors that are not
        // Buttons always pass.
        if (actor instanceof Button && ((Button) actor).isDisabled()) {
            return false;
        }
        else {
            return super.touchDown(event, x, y, pointer, button);
        }
    }

}
