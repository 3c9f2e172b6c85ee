/*
 * Checks the Grand Prix Challenge in a career set in August, reading the texts on screen in order.
 * The ranking's first name is taken as the winner. The rounds screen must list two ridden
 * semifinals before the final is chosen, and the final's winner line and points table must agree
 * with that name. The statistics tab then has to show a points-sum table.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.SeasonStandingsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.SeasonTournamentScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.GrandPrixChallengeResults;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The Grand Prix Challenge's standings, its semifinals and final, and the final's results, in a career in August. */
public class GrandPrixChallengeJobTest extends PhoneTest {

    @Test
    public void standingsRoundsAndResultsOfTheGrandPrixChallenge() {
        GameRunner runner = StandingsSteps.teamCareerUntil("2021-08-01");
        StandingsSteps.standings(runner, StandingsSteps.GRAND_PRIX_CHALLENGE);
        assertTrue(runner.screen() instanceof CountryRankingScreen);
        List<String> ranking = runner.texts();
        assertTrue(ranking.containsAll(List.of("IndividualWorldChampionshipQualifications_Short", "Semifinal_short", "FinalPlace_short", "1.", "9.")));
        // The text after "1." on the ranking is the winner's full name.
        String winner = ranking.get(ranking.indexOf("1.") + 1);

        StandingsSteps.tap(runner, StandingsSteps.ROUNDS);
        assertTrue(runner.screen() instanceof SeasonTournamentScreen);
        // two semifinals, ridden, then the final
        assertEquals(2, runner.texts().stream().filter("R"::equals).count());
        // The Semifinal box is opened and Final picked from it, so the rounds list switches to the
        // final.
        runner.tap("Semifinal").frames(20).tap("Final").frames(40);
        // With the final shown, the text after its "R" marker is the winner line, which gives the
        // ranking winner's initials.
        assertEquals("CompetitionWinner: " + StandingsSteps.initials(winner), StandingsSteps.after(runner, "R", 1).get(0));

        runner.tap("R").frames(40);
        assertTrue(runner.screen() instanceof GrandPrixChallengeResults);
        StandingsSteps.tap(runner, StandingsSteps.POINTS);
        // In the final's points table the winner's full name follows the "1. " label.
        assertEquals(winner, StandingsSteps.after(runner, "1. ", 1).get(0));

        runner.back().frames(10);
        StandingsSteps.tap(runner, StandingsSteps.STATISTICS);
        assertTrue(runner.screen() instanceof SeasonStandingsScreen);
        assertTrue(runner.texts().containsAll(List.of("PointsSum_short", "1.", "9.")));
    }
}
