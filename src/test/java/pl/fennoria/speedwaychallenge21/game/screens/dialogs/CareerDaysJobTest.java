/*
 * Plays a full-game career to a competition day and refuses that day's competition. The balance
 * must drop by exactly the penalty that the season store gives for the day's competition. Then the
 * season is played out; the calendar must reach the next year's first day, and every round must
 * have been held.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.league.season.SeasonSession;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** Career days advance; today's competition refused (the fine taken); the season ends and the next begins. */
public class CareerDaysJobTest extends PhoneTest {

    @Test
    public void daysPassACompetitionIsRefusedAndANewSeasonBegins() {
        // past the demo's last day (day 75): the full game bought
        GameRunner runner = PlayerCareerSteps.newFullCareer();
        SeasonSession career = PlayerCareerSteps.career(runner);
        PlayerCareerSteps.playUntilCompetitionDay(runner);
        Session today = career.createDefaultCompetition();
        int fine = career.getSeasonStore().getPenaltyAmount(today);
        assertTrue(fine > 0);
        // Read before the refusal so that the fine alone explains the difference.
        long balance = career.getStatisticsRepository().getTotalIncome();
        PlayerCareerSteps.tap(runner, PlayerCareerSteps.NEXT_RACE);
        assertTrue(runner.texts().stream().anyMatch(t -> t.contains("AreYouSureToRefuseStart") && t.contains("YouWillBeFined")));
        runner.tap("Yes");
        assertEquals(balance - fine, career.getStatisticsRepository().getTotalIncome());

        PlayerCareerSteps.playThroughSeason(runner);
        assertTrue(runner.texts().contains("2022-01-01 - Saturday"));
        PlayerCareerSteps.assertSeasonHoldsEveryRound(career);
    }
}
