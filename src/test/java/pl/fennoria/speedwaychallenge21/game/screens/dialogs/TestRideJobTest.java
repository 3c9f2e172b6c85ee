package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.consent.DragSlotScreen;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceSteps;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TrainingRaceScreen;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A test ride on a match's track before its heats, timed, ended from the pause menu. */
public class TestRideJobTest extends PhoneTest {

    /** The seconds the test ride screen shows as left. */
    private static int timeLeft(GameRunner runner) {
        List<String> texts = runner.texts();
        String shown = texts.get(texts.indexOf("TimeToEndTestRide:") + 1);
        return Integer.parseInt(shown.substring(0, shown.length() - 1));
    }

    @Test
    public void aTestRideIsTimedAndEndedFromThePauseMenuBeforeTheMatch() {
        GameRunner runner = TeamCareerSteps.buyTeamCareer(TeamCareerSteps.mainMenu());
        TeamCareerSteps.newCareer(TeamCareerSteps.teamCareer(runner));
        TeamCareerSteps.toMatchDay(runner);
        runner.tapAt(1717, 164);
        runner.framesUntil(() -> runner.texts().stream().noneMatch(text -> text.startsWith("LoadingText")), 600);
        runner.tapAt(1637, 164);
        assertTrue(runner.screen() instanceof TestRideScreen);
        assertTrue(runner.texts().contains("TrackTestRide"));
        int before = timeLeft(runner);
        assertTrue(before >= 118 && before <= 120);

        // Gate C chosen, then the ride: the player's rider alone on the track, from gate C.
        runner.tap("Gate A").tap("Gate C").frames(10);
        runner.tapAt(1637, 164);
        assertTrue(runner.screen() instanceof TrainingRaceScreen);
        assertEquals(3, RaceSteps.player(runner).getRiderStatus().getNumber());
        assertEquals(1, RaceSteps.session(runner).getRiderCount());
        runner.framesUntil(() -> runner.texts().contains("TouchScreenWhenReady"), 600);
        runner.holdUntil(() -> RaceSteps.state(runner) == RaceState.Race, 600, 960, 600);
        RaceSteps.ride(runner, () -> false, 600);

        // Paused by the back key, ended with the pause menu's end button: back on the test ride
        // screen, its time run down by the ride (race time runs 1.3 times the clock).
        runner.back();
        runner.hold(1, 501, 457); // the pause overlay's end button
        assertTrue(runner.screen() instanceof TestRideScreen);
        runner.frames(10);
        int after = timeLeft(runner);
        assertTrue(after <= before - 13 && after >= before - 30);

        // The test ride ended from its screen (confirmed): the match's first heat follows.
        runner.tapAt(1330, 164);
        assertTrue(runner.texts().contains("AreYouSureToEndTestRide"));
        runner.tap("Yes");
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof DragSlotScreen, 60));
    }
}
