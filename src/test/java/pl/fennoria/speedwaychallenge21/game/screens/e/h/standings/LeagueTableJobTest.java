package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.HeatResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.PlayoffTableScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.MatchResultsScreen;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The first Polish division's table, with and without its play-offs, the final's results and heats, in August. */
public class LeagueTableJobTest extends PhoneTest {

    @Test
    public void tablePlayoffsAndAMatchsResultsAndHeats() {
        GameRunner runner = StandingsSteps.teamCareerUntil("2021-08-17");
        StandingsSteps.standings(runner, StandingsSteps.POLISH_LEAGUE);
        assertTrue(runner.screen() instanceof LeagueTableScreen);
        // eight clubs, each with its 14 regular matches (the player's Leszno too)
        for (int place = 1; place <= 8; place++)
            assertEquals("14", StandingsSteps.after(runner, place + ".", 2).get(1));
        // once the play-offs are over they can be counted in: the top four rode four more matches
        runner.tap("IncludePlayoffs").frames(40);
        for (int place = 1; place <= 8; place++)
            assertEquals(place <= 4 ? "18" : "14", StandingsSteps.after(runner, place + ".", 2).get(1));
        List<String> finalists = List.of(StandingsSteps.after(runner, "1.", 1).get(0), StandingsSteps.after(runner, "2.", 1).get(0));

        StandingsSteps.tap(runner, StandingsSteps.ROUNDS);
        assertTrue(runner.screen() instanceof PlayoffTableScreen);
        assertEquals(4, runner.texts().stream().filter("R"::equals).count());
        // the last of the rounds in the list, the final's second leg, between the two best
        runner.tap("Round 1").frames(20);
        runner.drag(1390f, 420f, 1390f, 840f, 10).frames(30).drag(1390f, 420f, 1390f, 840f, 10).frames(60);
        runner.tap("Final (2)").frames(40);
        List<String> leg = StandingsSteps.after(runner, "Final (2)", 4);
        List<String> teams = List.of(leg.get(1).split(" - "));
        assertEquals(Set.copyOf(finalists), Set.copyOf(teams));
        assertEquals("R", leg.get(2));
        assertTrue(leg.get(3).matches("\\d+ : \\d+"));

        runner.tap("R").frames(40);
        assertTrue(runner.screen() instanceof MatchResultsScreen);
        assertTrue(runner.texts().containsAll(teams));
        StandingsSteps.tap(runner, StandingsSteps.HEATS);
        assertTrue(runner.texts().stream().anyMatch(t -> t.startsWith("1. (")));

        runner.back().frames(10);
        StandingsSteps.tap(runner, StandingsSteps.STATISTICS);
        assertTrue(runner.screen() instanceof HeatResultsScreen);
        assertTrue(runner.texts().containsAll(List.of("PointsSum_short", "1.", "9.")));
    }
}
