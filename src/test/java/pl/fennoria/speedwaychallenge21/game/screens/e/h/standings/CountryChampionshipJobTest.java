/*
 * Walks through the screens for Poland's individual championship in a team career set in August,
 * reading only the texts on screen in the order they appear. The champion's name comes from the
 * ranking and is carried through the other screens. On the rounds screen the single round must be
 * the final, and its winner line must give the champion's initials. The final's points table must
 * put the same name first, and the statistics tab must show a points-sum table.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ClubTournamentStandingsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.TeamTournamentScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.CountryCompetitionResults;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** Poland's individual championship: its standings, its final and the final's results, in a career in August. */
public class CountryChampionshipJobTest extends PhoneTest {

    @Test
    public void standingsRoundsAndResultsOfPolandsChampionship() {
        GameRunner runner = StandingsSteps.teamCareerUntil("2021-08-01");
        StandingsSteps.standings(runner, StandingsSteps.POLISH_CHAMPIONSHIP);
        assertTrue(runner.screen() instanceof ClubRankingScreen);
        List<String> ranking = runner.texts();
        assertTrue(ranking.containsAll(List.of("IndividualCountryChampionship_Short (Poland)", "Club", "FinalPlace_short", "1.", "9.")));
        // On the ranking, each place label is followed by the rider's name, so the text after "1."
        // is the champion.
        String champion = ranking.get(ranking.indexOf("1.") + 1);

        StandingsSteps.tap(runner, StandingsSteps.ROUNDS);
        assertTrue(runner.screen() instanceof TeamTournamentScreen);
        // The only text after the season's year is "Final", so no earlier round is listed.
        assertEquals(List.of("Final"), StandingsSteps.after(runner, "2021", 1));
        // The winner line follows the round's "R" marker and gives initials, so it is built from
        // the champion's full name.
        assertEquals("CompetitionWinner: " + StandingsSteps.initials(champion), StandingsSteps.after(runner, "R", 1).get(0));

        runner.tap("R").frames(40);
        assertTrue(runner.screen() instanceof CountryCompetitionResults);
        StandingsSteps.tap(runner, StandingsSteps.POINTS);
        // In the points table the full name comes right after the "1. " place label.
        assertEquals(champion, StandingsSteps.after(runner, "1. ", 1).get(0));

        runner.back().frames(10);
        StandingsSteps.tap(runner, StandingsSteps.STATISTICS);
        assertTrue(runner.screen() instanceof ClubTournamentStandingsScreen);
        assertTrue(runner.texts().containsAll(List.of("PointsSum_short", "1.", "9.")));
    }
}
