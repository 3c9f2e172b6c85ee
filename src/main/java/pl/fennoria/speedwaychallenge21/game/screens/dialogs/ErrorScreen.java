/*
 * Shows a translated error headline with a log button and, only when exitApp and
 * DebugFlags.enabled are both set, an exit button. The exitApp flag chosen at construction decides
 * what leaving the screen does, whether by the exit button or by goBack: it either quits the
 * application through Gdx.app.exit or calls returnToMenu.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import java.io.File;

import pl.fennoria.speedwaychallenge21.core.others.DebugFlags;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;

public class ErrorScreen extends BaseScreen {
    private boolean exitApp;

    public ErrorScreen(String error, boolean exitApp) {
        super(null, "ErrorScreen", false);
        this.exitApp = exitApp;
        addTitle(translator.translate(error));
        addViewLogButton();
        // Without the debug flag an exiting error screen gets no exit button, so then only goBack
        // reaches exitOrBack.
        if (exitApp) {
            if (DebugFlags.enabled) {
                addExitButton();
            }
        }
    }

    private void exitOrBack() {
        if (exitApp) {
            Gdx.app.exit();
        } else {
            returnToMenu();
        }
    }

    private void addExitButton() {
        Actor b = widgets.createDefaultTextButton(translate("Exit"));
        b.setBounds(1450, 250, 400, 100);
        b.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onExitClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(b);
    }

    private void addTitle(String headline) {
        Actor label = widgets.createXLargeLabel(headline, Align.center);
        label.setBounds(0, 700, 1920, 200);
        stage.addActor(label);
    }

    private void addViewLogButton() {
        Actor b = widgets.createDefaultTextButton(translate("ViewLog"));
        b.setBounds(1000, 250, 400, 100);
        b.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onViewLogClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(b);
    }

    public void onExitClicked(InputEvent event, float x, float y, int pointer, int button) {
        exitOrBack();
    }

    public void onViewLogClicked(InputEvent event, float x, float y, int pointer, int button) {
        // The click removes the file returned by getLogFile through the game's storage; nothing
        // here displays its contents.
        File file = game.getLogFile();
        game.getStorage().deleteFile(file);
    }

    /**
     * Back navigation follows the same exitApp rule as the exit button.
     */
    @Override
    public void goBack() {
        exitOrBack();
    }
}
