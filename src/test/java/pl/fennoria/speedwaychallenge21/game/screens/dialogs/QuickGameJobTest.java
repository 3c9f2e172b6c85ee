package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import app.consent.PlayChoiceScreen;
import app.match.squad.SubstitutionMeeting;
import app.profile.PlayerProfile;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.game.screens.race.RaceScreenBase;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceSteps;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.MatchResultScreen;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A quick game: teams (one bought with SC points), difficulty, track, the match to its result. */
public class QuickGameJobTest extends PhoneTest {

    @Test
    public void aQuickGameWithABoughtTeamIsPlayedToTheMatchResult() throws ReflectiveOperationException {
        GameRunner runner = StartJobSteps.mainMenu();
        PlayerProfile profile = runner.game().getDeviceInfo().getProfile();
        runner.tap("QuickGame");
        assertTrue(runner.screen() instanceof PlayChoiceScreen);

        // A second-division team is locked: with no SC points its purchase is refused.
        runner.tap("PL_D1").tap("PL_D2").frames(30);
        assertTrue(runner.texts().contains("Rybnik"));
        runner.tap("Buy");
        assertTrue(runner.texts().contains("NotEnoughSCP\r\nYouNeed 500 SCP!"));
        runner.tap("OK");
        assertTrue(runner.framesUntil(() -> runner.dialogs().isEmpty(), 120));
        assertEquals(0, profile.getPlusTime());

        // With the SC points a player has earned, it is bought.
        profile.addPlusTime(1000);
        runner.tap("Buy").tap("Yes");
        assertTrue(runner.framesUntil(() -> runner.dialogs().isEmpty(), 120));
        assertFalse(runner.texts().contains("Buy"));
        assertEquals(500, profile.getPlusTime());
        assertTrue(runner.game().getDeviceInfo().loadOrCreate());
        assertEquals(500, runner.game().getDeviceInfo().getProfile().getPlusTime());

        // Hard, then Play for the bought team; the Polish tracks; the first track; the match.
        runner.tapAt(1275, 350);
        runner.tap("Play");
        assertTrue(runner.screen() instanceof SelectTrackGroupScreen);
        runner.tapAt(576, 666);
        assertTrue(runner.screen() instanceof TrackSelectScreen);
        assertTrue(runner.texts().contains("Leszno"));
        runner.tapAt(1637, 164);
        runner.framesUntil(() -> runner.texts().stream().noneMatch(t -> t.startsWith("LoadingText_")), 600);
        assertTrue(runner.texts().contains("Rybnik Wolves"));
        runner.tapAt(1637, 164);
        SubstitutionMeeting meeting = meeting(runner);
        RaceSteps.simulateMeeting(runner);

        // Every heat had its riders (the juniors' heat too), and its first three places score 3-2-1:
        // 90 points in all, less those of a place a fall or an exclusion (random) left empty.
        int emptyPlaces = 0;
        for (Heat heat : meeting.getHeats()) {
            assertTrue("heat " + heat.getHeatNumber(), heat.getRiderCount() > 0);
            for (RiderState place : new RiderState[] {RiderState.Finish1, RiderState.Finish2, RiderState.Finish3})
                if (heat.getRiders().stream().noneMatch(rider -> rider.getState() == place))
                    emptyPlaces += 3 - (place.ordinal() - RiderState.Finish1.ordinal());
        }
        assertEquals(90 - emptyPlaces, meeting.getTeamScore(meeting.getTeamAt(0)) + meeting.getTeamScore(meeting.getTeamAt(1)));

        assertTrue(runner.screen() instanceof MatchResultScreen);
        assertTrue(runner.texts().contains("MatchResult"));
        assertTrue(runner.texts().contains("Rybnik"));
        // The match is over: a touch leaves the result for the main menu.
        runner.hold(1, 640, 360);
        assertTrue(runner.screen() instanceof MainMenuScreen);
    }

    /** The meeting the heat screen shown runs (its RaceScreenBase rules). */
    private static SubstitutionMeeting meeting(GameRunner runner) throws ReflectiveOperationException {
        Field rules = RaceScreenBase.class.getDeclaredField("raceState");
        rules.setAccessible(true);
        return (SubstitutionMeeting) ((RaceRules) rules.get(runner.screen())).getRace();
    }
}
