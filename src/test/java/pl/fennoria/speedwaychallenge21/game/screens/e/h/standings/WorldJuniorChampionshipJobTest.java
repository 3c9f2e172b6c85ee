/*
 * Plays a team career to a day in August and checks, tap by tap, the world junior championship's
 * standings, its rounds screen, one ridden round's results and the statistics screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.PlayoffResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.WorldJuniorResults;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The world junior championship's standings, its semifinals and a semifinal's results, in a career in August. */
public class WorldJuniorChampionshipJobTest extends PhoneTest {

    @Test
    public void standingsRoundsAndResultsOfTheWorldJuniorChampionship() {
        GameRunner runner = StandingsSteps.teamCareerUntil("2021-08-01");
        StandingsSteps.standings(runner, StandingsSteps.WORLD_JUNIOR);
        assertTrue(runner.screen() instanceof NationsTournamentScreen);
        // the semifinals' places; the final, in week 34, is still to be ridden
        assertTrue(runner.texts().containsAll(List.of("WorldJuniorChampionship_Short", "Semifinal_short", "FinalPlace_short")));

        StandingsSteps.tap(runner, StandingsSteps.ROUNDS);
        assertTrue(runner.screen() instanceof PlayoffResultsScreen);
        // Exactly two rounds carry an R button by this day.
        assertEquals(2, runner.texts().stream().filter("R"::equals).count());
        // after() reads past the last "R", so this is the winner of the last ridden round listed,
        // with the label prefix removed.
        String winner = StandingsSteps.after(runner, "R", 1).get(0).replace("CompetitionWinner: ", "");

        runner.tap("R").frames(40);
        assertTrue(runner.screen() instanceof WorldJuniorResults);
        StandingsSteps.tap(runner, StandingsSteps.POINTS);
        // The points table shows the full name, so initials() shortens it to the form the rounds
        // list uses.
        assertEquals(winner, StandingsSteps.initials(StandingsSteps.after(runner, "1. ", 1).get(0)));

        runner.back().frames(10);
        StandingsSteps.tap(runner, StandingsSteps.STATISTICS);
        assertTrue(runner.screen() instanceof ResultsScreen);
        assertTrue(runner.texts().containsAll(List.of("PointsSum_short", "1.", "9.")));
    }
}
