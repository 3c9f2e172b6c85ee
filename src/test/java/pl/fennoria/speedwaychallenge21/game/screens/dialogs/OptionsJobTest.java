package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import app.profile.GameOptions;
import pl.fennoria.speedwaychallenge21.android.GameApplication;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.android.options.VibrationOptionsPanel;
import pl.fennoria.speedwaychallenge21.core.enums.Language;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** Each option changed on the options screen, kept after a restart. */
public class OptionsJobTest extends PhoneTest {

    @Test
    public void eachOptionChangedIsKeptAfterARestart() {
        GameRunner runner = StartJobSteps.mainMenu().tap("Settings");
        assertTrue(runner.screen() instanceof VibrationOptionsPanel);
        // The language box lists both languages and selects one (the screen is built anew in it).
        runner.tap("ENGLISH");
        assertTrue(runner.texts().contains("POLISH"));
        runner.tap("POLISH");
        // The camera type first: each type keeps its own width.
        runner.tap("Camera_BackView").tap("Camera_TopView").frames(10);
        // Music off (slider's left end), sound and camera width at their middle and quarter, quick start checked.
        runner.tapAt(700, 735).tapAt(1096, 625).tapAt(896, 405);
        runner.tapAt(746, 295);
        // The last row, vibration, is reached by scrolling the list.
        StartJobSteps.scrollOptionsDown(runner).tapAt(746, 175);
        runner.back();
        assertTrue(runner.screen() instanceof MainMenuScreen);

        GameRunner again = runner.back().restart();
        assertTrue(again.framesUntil(() -> again.screen() instanceof MainMenuScreen, 600));
        again.tap("Settings");
        assertTrue(again.texts().containsAll(Arrays.asList("POLISH", "Off", "50%", "Camera_TopView", "24%")));
        GameOptions options = GameOptions.getInstance();
        assertEquals(Language.POLISH, options.getLanguage());
        assertEquals(Camera3DType.TOP_VIEW, options.getCamera3DType());
        assertTrue(options.isQuickStartEnabled());
        assertFalse(((GameApplication) again.game()).getOptions().isVibrationEnabled());
    }
}
