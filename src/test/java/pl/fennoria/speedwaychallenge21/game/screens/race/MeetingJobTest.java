/*
 * Plays a quick-game meeting through its screens and checks the model behind them. The squad
 * editor's swap of slot 7's junior must be saved into the lineup. A substitution on lane 2 of heat
 * 1 must change that heat's rider, and simulated heats must feed the team scores. Heats are then
 * simulated up to the nominations for heats 14 and 15, and on to the results screen. Once the
 * first heat screen opens, the meeting and heat objects are read straight from it, so every later
 * assertion checks the same model that the taps change.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.consent.DragSlotScreen;
import app.match.squad.SubstitutionMeeting;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.RiderNominationScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.RiderSubstitutionScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.SquadLineupScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud.DuelHud;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.RiderPickScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceSteps;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.MatchResultScreen;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A meeting run by its manager: squad, substitution, a simulated heat, nominations, results. */
public class MeetingJobTest extends PhoneTest {

    @Test
    public void aMeetingRunsFromTheSquadThroughSubstitutionAndNominationsToItsResult() {
        GameRunner runner = StartJobSteps.mainMenu();
        runner.tap("QuickGame").tap("Play"); // Lublin, the team on the right
        runner.tapAt(576, 666);
        runner.tapAt(1637, 164);
        // The screen is checked only after no "LoadingText_" text remains, for up to 600 frames,
        // so the assertion does not run against a loading state.
        runner.framesUntil(() -> runner.texts().stream().noneMatch(t -> t.startsWith("LoadingText_")), 600);
        assertTrue(runner.screen() instanceof RiderPickScreen);

        // The squad: Lublin's junior slots 6 and 7 hold its juniors; slot 7's is swapped for its third, and saved.
        runner.tapAt(1003, 416); // Lublin's edit button
        assertTrue(runner.screen() instanceof SquadLineupScreen);
        assertTrue(runner.texts().containsAll(java.util.Arrays.asList("Rafał Borowicz (49)", "Patryk Babewski (47)")));
        runner.tapAt(1450, 605);
        runner.tap("Konrad Sobewski (46)").frames(10);
        runner.tapAt(1637, 164);
        assertTrue(runner.screen() instanceof RiderPickScreen);
        runner.tapAt(1637, 164);

        DragSlotScreen heatScreen = (DragSlotScreen) runner.screen();
        // Team index 1 is the team on the right chosen at the start, which the next line confirms
        // by its short name.
        SubstitutionMeeting meeting = (SubstitutionMeeting) heatScreen.raceState.getRace();
        Team lublin = meeting.getTeamAt(1);
        assertEquals("Lublin", lublin.getShortName());
        // Slot 6 still holds its junior while slot 7 holds the rider picked on the squad screen,
        // which proves that the save reached the meeting's lineup.
        assertEquals("Rafał Borowicz", meeting.getLineup(lublin).getRiderAt(6).getFullName());
        assertEquals("Konrad Sobewski", meeting.getLineup(lublin).getRiderAt(7).getFullName());

        // A substitution: lane 2's rider is replaced by the first rider offered.
        Heat heat1 = heatScreen.raceController.getRace();
        runner.tapAt(1272, 722);
        assertTrue(runner.screen() instanceof RiderSubstitutionScreen);
        assertTrue(runner.texts().contains("Rafał Borowicz"));
        runner.tapAt(522, 872);
        assertTrue(runner.screen() instanceof DragSlotScreen);
        // Lane number 2 now holds the rider who was offered on the substitution screen, and the
        // heat screen shows that rider's abbreviated name.
        assertEquals("Rafał Borowicz", heat1.findRiderByNumber(2).getRider().getFullName());
        assertTrue(runner.texts().contains("R. Borowicz"));

        // The heat simulated: its results, and the score they make.
        runner.tapAt(1115, 162);
        runner.tapAt(1637, 164);
        assertTrue(runner.screen() instanceof DuelHud);
        assertTrue(heat1.isResultsReady());
        // Places score 3, 2, 1 and 0, so a heat with all four riders placed gives 6 points between
        // the teams. Fewer placed riders give less, down to 3 when only the winner is placed.
        int heatPoints = meeting.getTeamScore(meeting.getTeamAt(0)) + meeting.getTeamScore(lublin);
        assertTrue(heatPoints >= 3 && heatPoints <= 6);
        assertTrue(runner.texts().contains("" + meeting.getTeamScore(lublin)));

        // The next heat is the juniors' heat, with Lublin's juniors in it.
        runner.tapAt(1637, 164);
        assertTrue(runner.screen() instanceof DragSlotScreen);
        assertTrue(runner.texts().contains("Heat 2"));
        assertTrue(runner.texts().contains("K. Sobewski"));

        // Heats simulated up to the nominations for the last two heats, which are confirmed.
        for (int i = 0; i < 40 && !(runner.screen() instanceof RiderNominationScreen); i++) {
            if (runner.screen() instanceof DragSlotScreen)
                runner.tapAt(1115, 162);
            runner.tapAt(1637, 164);
        }
        assertTrue(runner.screen() instanceof RiderNominationScreen);
        assertTrue(runner.texts().containsAll(java.util.Arrays.asList("SetRidersToNominateRaces", "RaceNo 14", "RaceNo 15")));
        RaceSteps.simulateMeeting(runner);

        // A results screen, a complete meeting and results for heat 15 together show that all 15
        // heats were run.
        assertTrue(runner.screen() instanceof MatchResultScreen);
        assertTrue(meeting.isComplete());
        assertNotNull(meeting.getHeat(15));
        assertTrue(meeting.getHeat(15).isResultsReady());
        // Both teams' final scores must appear as texts on the results screen.
        assertTrue(runner.texts().contains("" + meeting.getTeamScore(lublin)));
        assertTrue(runner.texts().contains("" + meeting.getTeamScore(meeting.getTeamAt(0))));
    }
}
