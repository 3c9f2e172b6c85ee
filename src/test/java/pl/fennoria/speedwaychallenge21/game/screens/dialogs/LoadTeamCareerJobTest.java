/*
 * Creates a team career, leaves it after a day has passed, and reopens the team career screen.
 * There it checks that save slot 0 is listed by name, loads it to the same day and team, and then
 * deletes it. The save is read directly through TeamCareerTables for its name and its database.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A saved team career listed, loaded where it was left, then deleted. */
public class LoadTeamCareerJobTest extends PhoneTest {
    /** The first save slot's continue and delete buttons on the load screen. */
    private static final float[] CONTINUE = {419, 884}, DELETE = {1372, 884};

    @Test
    public void theSaveIsListedLoadedWhereItWasLeftAndDeleted() {
        GameRunner runner = TeamCareerSteps.mainMenu();
        TeamCareerSteps.teamCareer(runner);
        TeamCareerSteps.newCareer(runner);
        TeamCareerSteps.play(runner);
        String day = TeamCareerSteps.career(runner).cloneEnvironment().toString();
        // The day must have moved past the first one, so a matching day after loading shows that
        // the position was restored rather than restarted.
        assertFalse(day.equals("2021-01-01"));
        runner.back().tap("Yes");
        assertTrue(runner.screen() instanceof MainMenuScreen);

        TeamCareerSteps.teamCareer(runner);
        assertTrue(runner.screen() instanceof TeamCareerTestRideScreen);
        // Slot 0's tables are read directly to learn the career name the load screen should list.
        TeamCareerTables save = new TeamCareerTables(runner.game().getStorage(), 0);
        save.loadDatabaseInfo();
        assertTrue(runner.texts().contains(save.getCareerName()));
        runner.tapAt(CONTINUE[0], CONTINUE[1]);
        // Loading may take several frames, so the test waits up to 600 for the league screen.
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof LeagueModeScreen, 600));
        assertEquals(day, TeamCareerSteps.career(runner).cloneEnvironment().toString());
        assertEquals("Gniezno", TeamCareerSteps.career(runner).getTeam().getFullName());

        // Leaves the loaded career with back and "Yes", then reopens the team career screen to
        // reach the save list again.
        TeamCareerSteps.teamCareer(runner.back().tap("Yes"));
        runner.tapAt(DELETE[0], DELETE[1]).tap("Yes");
        // After deletion, the slot's database must be gone and its name must no longer be listed.
        assertFalse(save.getDatabase().exists2());
        assertFalse(runner.texts().contains(save.getCareerName()));
    }
}
