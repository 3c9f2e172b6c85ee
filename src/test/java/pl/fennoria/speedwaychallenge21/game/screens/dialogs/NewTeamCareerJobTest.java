/*
 * Creates a demo team career from an install with no team save. It checks that save slot 0's
 * database exists only after creation. It also checks the defaults the career starts with: the
 * team, the division, the difficulty, the year and the first day shown.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.league.season.TeamSeasonManager;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A new team career (team, division, country, difficulties), its database built, its day view shown. */
public class NewTeamCareerJobTest extends PhoneTest {

    @Test
    public void theChosenTeamsCareerIsCreatedAndItsFirstDayShown() {
        GameRunner runner = TeamCareerSteps.mainMenu();
        // Slot 0 must have no database before the career is made, so the later check shows that
        // creating the career wrote it.
        assertFalse(new TeamCareerTables(runner.game().getStorage(), 0).getDatabase().exists2());
        // Unpaid, the team career is offered as a demo.
        runner.tap("TeamCareer");
        // Without a purchase, the screen shows the disabled-mode text and offers the demo.
        assertTrue(runner.texts().contains("LeagueModeDisabled"));
        runner.tap("Demo");
        assertTrue(runner.screen() instanceof NewCareerScreen);
        assertTrue(runner.texts().contains("Poland"));

        TeamSeasonManager career = TeamCareerSteps.newCareer(runner);
        assertTrue(new TeamCareerTables(runner.game().getStorage(), 0).getDatabase().exists2());
        // These are the values TeamCareerSteps.newCareer leaves the career with.
        assertEquals("Gniezno", career.getTeam().getFullName());
        assertEquals("PL_D2", career.getDivision(false).getName());
        assertEquals(Difficulty.Hard, career.getDifficulty());
        assertEquals(2021, career.getYear());
        assertTrue(runner.texts().contains("2021-01-01 - Friday"));
        // After the demo career is made, the profile must report hasBonusB.
        assertTrue(runner.game().getDeviceInfo().getProfile().hasBonusB());
    }
}
