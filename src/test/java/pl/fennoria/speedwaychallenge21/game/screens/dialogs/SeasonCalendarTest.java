/*
 * Checks the season calendar in two careers. The first starts a demo team career, waits up to 3000
 * frames for the league screen, reads back the saved tables, expects the career to begin on the
 * first day of 2021 with every league and tournament round in its season, and checks the week
 * numbering fixtures use. The second plays a player career step by step until the demo's end text
 * appears, expects the date to have reached day 75, and then expects further play to leave the
 * date unchanged.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The season calendar: a new team career's first season, and the demo's last day. */
public class SeasonCalendarTest extends PhoneTest {

    @Test
    public void aNewTeamCareersFirstSeasonHoldsEveryLeagueAndTournamentRound() {
        GameRunner runner = StartJobSteps.mainMenu();
        runner.tap("TeamCareer").tap("Demo");
        assertTrue(runner.screen() instanceof NewCareerScreen);
        // This tap starts the career with the new career screen's defaults.
        runner.tapAt(1637, 164);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof LeagueModeScreen, 3000));
        // The save tables are read back from the game's storage after the career is created, not
        // from the career object.
        TeamCareerTables save = new TeamCareerTables(runner.game().getStorage(), 0);
        assertTrue(save.loadDatabaseInfo());
        // A created career must leave the database marked as not freshly installed.
        assertFalse(save.isFreshInstall());
        // The league screen is a BaseCareerScreen, whose career field gives the model the screen
        // runs.
        CareerManager career = ((BaseCareerScreen) runner.screen()).career;
        assertEquals("2021-01-01", career.cloneEnvironment().toString());
        PlayerCareerSteps.assertSeasonHoldsEveryRound(career);
        // a fixture's week is the calendar's Monday-first week, Sunday its last day
        assertEquals(33, new GameDate(2021, 33, WeekDay.Sunday).getWeekOfYear());
    }

    @Test
    public void theDemoCareerStopsOnDay75() {
        GameRunner runner = PlayerCareerSteps.newCareer();
        CareerManager career = PlayerCareerSteps.career(runner);
        // At most 20 play steps are taken, so a demo that never ends fails the assertion below
        // instead of looping forever.
        for (int i = 0; i < 20 && !runner.texts().contains("DemoModeEnd"); i++)
            PlayerCareerSteps.playOrRide(runner);
        assertTrue(runner.texts().contains("DemoModeEnd"));
        String lastDay = career.cloneEnvironment().toString();
        // The demo may end on a later day than 75 but not an earlier one.
        assertTrue(career.cloneEnvironment().getDayOfYear() >= 75);
        runner.tap("OK").frames(30);
        // Playing again after closing the message must show it once more and leave the date where
        // it stopped.
        PlayerCareerSteps.play(runner);
        assertTrue(runner.texts().contains("DemoModeEnd"));
        assertEquals(lastDay, career.cloneEnvironment().toString());
    }
}
