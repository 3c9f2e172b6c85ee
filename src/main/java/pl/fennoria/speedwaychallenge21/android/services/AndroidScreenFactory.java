/*
 * Supplies the Android options screen: createMenuScreen wraps the given MainMenuScreen in a new
 * VibrationOptionsPanel on each call.
 */
package pl.fennoria.speedwaychallenge21.android.services;

import app.screen.store.ScreenFactory;
import pl.fennoria.speedwaychallenge21.android.options.VibrationOptionsPanel;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.OptionsScreen;

public class AndroidScreenFactory extends ScreenFactory {

    @Override
    public OptionsScreen createMenuScreen(MainMenuScreen menu) {
        return new VibrationOptionsPanel(menu);
    }
}
