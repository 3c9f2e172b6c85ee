package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The credits, opened from the main menu's logo and closed by the back button. */
public class CreditsJobTest extends PhoneTest {
    /** The back button (an image), in the screens' 1920x1080 layout. */
    private static final float[] BACK = {36, 164};

    @Test
    public void creditsOpenFromTheLogoAndClose() {
        GameRunner runner = StartJobSteps.mainMenu();
        runner.tapAt(StartJobSteps.MENU_LOGO[0], StartJobSteps.MENU_LOGO[1]);
        assertTrue(runner.screen() instanceof CreditsDialog);
        assertTrue(runner.texts().contains("Credits") && runner.texts().contains("SpecialThanks"));
        runner.tapAt(BACK[0], BACK[1]);
        assertTrue(runner.screen() instanceof MainMenuScreen);
    }
}
