package pl.fennoria.speedwaychallenge21.android.services;

import app.kit.core.screen.store.ScreenFactory;
import pl.fennoria.speedwaychallenge21.android.screens.VibrationOptionsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.OptionsScreen;

/**
 * Supplies the Android-specific options screen. Other screens come from the base ScreenFactory.
 */
public class AndroidScreenFactory extends ScreenFactory {

    @Override
    public OptionsScreen createOptionsScreen(MainMenuScreen menu) {
        return new VibrationOptionsScreen(menu);
    }
}
