/*
 * Starts the game as on a first run and rides the tutorial match to the main menu. Each round of
 * the loop reads the screen and picks one action: dismiss a hint, hold for the start, wait, give
 * the two-thumb answer, or ride until the next hint. The variable last carries the most recent
 * hint from round to round. The end screens are then tapped through, and the player's profile must
 * show the reward given and no intro pending.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.lobby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.profile.PlayerProfile;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen3;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceSteps;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.EndTutorialScreen;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The tutorial match on a first start, ridden through its phases, to the main menu. */
public class TutorialJobTest extends PhoneTest {

    /**
     * Gives the first text that starts with "Tutorial_", or null when no hint shows; the loop's
     * choices depend on that null.
     */
    private static String hint(GameRunner runner) {
        return runner.texts().stream().filter(text -> text.startsWith("Tutorial_")).findFirst().orElse(null);
    }

    @Test
    public void aFirstStartPlaysTheTutorialMatchThenShowsTheMainMenu() {
        GameRunner runner = GameRunner.startBehindLicenceCheck();
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof TutorialScreen, 1200));
        assertTrue(runner.framesUntil(() -> runner.texts().contains("TutorialInfo1"), 300));
        runner.tap("TutorialInfo1");
        assertTrue(runner.framesUntil(() -> runner.texts().contains("TutorialInfo2"), 300));
        runner.tapAt(1637, 164); // the play button
        assertTrue(runner.screen() instanceof RaceScreen3);

        // Each hint waits for a tap; the player holds a thumb at the tapes, lets go as they rise,
        // rides a lap, answers the two-thumb hint, and rides on to the flag.
        String[] seen = {null};
        String last = null;
        // The loop is bounded by 120 rounds and ends early as soon as the race screen is left.
        for (int i = 0; i < 120 && runner.screen() instanceof RaceScreen3; i++) {
            String hint = hint(runner);
            if (hint != null) {
                last = hint;
                runner.hold(1, 640, 600);
            } else if (runner.texts().contains("TouchScreenWhenReady")) {
                // The hold continues until RaceSteps.state reports Race, so the thumb is lifted
                // only once the start has happened.
                runner.holdUntil(() -> RaceSteps.state(runner) == RaceState.Race, 600, 960, 600);
            } else if (!RaceSteps.player(runner).isInAnyState(RuntimeRiderState.Riding, RuntimeRiderState.Starting)) {
                // While the player is neither riding nor starting, frames pass without any input.
                runner.frames(10);
            } else if ("Tutorial_24".equals(last)) {
                // The hold with two touch points answers Tutorial_24. Clearing last makes this
                // branch run only once for each such hint.
                runner.hold(10, 320, 600, 960, 600);
                last = null;
            } else {
                // The hint seen is kept in a one-element array so the ride's stop condition can
                // write it. It is reset first, so last becomes null if the ride ends without a
                // hint.
                seen[0] = null;
                RaceSteps.ride(runner, () -> (seen[0] = hint(runner)) != null, 3600);
                last = seen[0];
            }
        }
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof EndTutorialScreen, 600));

        assertTrue(runner.framesUntil(() -> runner.texts().contains("TutorialFinish1"), 300));
        runner.hold(1, 640, 600);
        assertTrue(runner.framesUntil(() -> runner.texts().contains("TutorialFinish2"), 300));
        runner.hold(1, 640, 600);
        assertTrue(runner.framesUntil(() -> runner.texts().contains("TutorialFinish3"), 300));
        runner.tapAt(1637, 164);
        assertTrue(runner.screen() instanceof MainMenuScreen);
        assertTrue(runner.framesUntil(() -> runner.texts().contains("TutorialMainMenuInfo1"), 300));
        // The profile flags confirm that finishing the tutorial gave the reward and cleared the
        // intro.
        PlayerProfile profile = runner.game().getDeviceInfo().getProfile();
        assertTrue(profile.isRewardGiven());
        assertFalse(profile.isIntroPending());
    }
}
