package pl.fennoria.speedwaychallenge21.android;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.TutorialScreen;
import stubs.phone.GameRunner;

/** Steps the start and platform job tests share. */
public final class StartJobSteps {
    /** Image buttons without text, in the screens' 1920x1080 layout: the tutorial lobby's next, the menu logo. */
    public static final float[] TUTORIAL_NEXT = {1320, 164}, MENU_LOGO = {956, 1033};

    private StartJobSteps() {
    }

    /** A fresh start behind the licence check to the tutorial match's lobby. */
    public static GameRunner tutorialLobby() {
        GameRunner runner = GameRunner.startBehindLicenceCheck();
        assertTrue(runner.framesUntil(() -> runner.texts().contains("TutorialInfo1"), 1200));
        assertTrue(runner.screen() instanceof TutorialScreen);
        return runner;
    }

    /** A fresh start to the main menu: the tutorial match left by its next button. */
    public static GameRunner toMainMenu() {
        GameRunner runner = tutorialLobby();
        runner.tap("TutorialInfo1").tapAt(TUTORIAL_NEXT[0], TUTORIAL_NEXT[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof MainMenuScreen, 600));
        return runner;
    }

    /** The main menu's first-start hints tapped through. */
    public static GameRunner menuHints(GameRunner runner) {
        for (int i = 0; i < 7; i++)
            runner.tap("V1.0");
        return runner;
    }

    /** A fresh start to the main menu: the tutorial match left by its next button, the menu's hints tapped through. */
    public static GameRunner mainMenu() {
        return menuHints(toMainMenu());
    }

    /** The options list scrolled to its last rows (ads consent, vibration). */
    public static GameRunner scrollOptionsDown(GameRunner runner) {
        return runner.drag(900, 300, 900, 700, 10).frames(30);
    }

    /** The game's own log file (SC_log.txt), where its warnings and errors go. */
    public static String log(GameRunner runner) {
        try {
            return new String(Files.readAllBytes(runner.game().getLogFile().toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
