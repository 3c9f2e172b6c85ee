/*
 * Plays a team career through the day view to a day in August, then follows the golden helmet's
 * standings screen to its rounds, the final's results and the statistics screen. The name read
 * after the ranking's "1." is carried into every later check. Each tap relies on the screen the
 * previous step left open.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.TeamTournamentStandingsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.CupTournamentScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.HelmetChampionshipResults;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The golden helmet's standings, its semifinals and final, and the final's results, in a career in August. */
public class HelmetChampionshipJobTest extends PhoneTest {

    @Test
    public void standingsRoundsAndResultsOfTheGoldenHelmet() {
        GameRunner runner = StandingsSteps.teamCareerUntil("2021-08-01");
        StandingsSteps.standings(runner, StandingsSteps.GOLDEN_HELMET);
        assertTrue(runner.screen() instanceof PolishRankingScreen);
        List<String> ranking = runner.texts();
        assertTrue(ranking.containsAll(List.of("GoldenHelmetChampionship_Short", "Semifinal_short", "FinalPlace_short", "1.", "9.")));
        // The text after the first "1." in the ranking is the leader's full name.
        String champion = ranking.get(ranking.indexOf("1.") + 1);

        StandingsSteps.tap(runner, StandingsSteps.ROUNDS);
        assertTrue(runner.screen() instanceof CupTournamentScreen);
        // three semifinals, ridden, then the final
        assertEquals(3, runner.texts().stream().filter("R"::equals).count());
        runner.tap("Semifinal").frames(20).tap("Final").frames(40);
        // after() reads past the last "R", so this check holds only if the final's row comes last;
        // the rounds list shows names abbreviated, hence initials().
        assertEquals("CompetitionWinner: " + StandingsSteps.initials(champion), StandingsSteps.after(runner, "R", 1).get(0));

        runner.tap("R").frames(40);
        assertTrue(runner.screen() instanceof HelmetChampionshipResults);
        StandingsSteps.tap(runner, StandingsSteps.POINTS);
        // The points tab labels places "1. " with a trailing space, unlike the standings' "1.".
        assertEquals(champion, StandingsSteps.after(runner, "1. ", 1).get(0));

        runner.back().frames(10);
        StandingsSteps.tap(runner, StandingsSteps.STATISTICS);
        assertTrue(runner.screen() instanceof TeamTournamentStandingsScreen);
        assertTrue(runner.texts().containsAll(List.of("PointsSum_short", "1.", "9.")));
    }
}
