package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.league.season.TeamSeasonManager;
import app.match.squad.TeamMatchRound;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** Team days: days advance; a match left after its start, then played heat by heat; one auto-played; the season to its end. */
public class TeamDaysJobTest extends PhoneTest {

    @Test
    public void daysGoOnMatchesArePlayedAutoPlayedOrLeftAndTheSeasonGoesOnToItsEnd() {
        GameRunner runner = TeamCareerSteps.buyTeamCareer(TeamCareerSteps.mainMenu());
        TeamSeasonManager career = TeamCareerSteps.newCareer(TeamCareerSteps.teamCareer(runner));
        TeamCareerSteps.play(runner);
        assertTrue(career.cloneEnvironment().getDayOfYear() > 1);

        // A match left at its first heat stays unfinished; play then takes the player back to it.
        Session match = TeamCareerSteps.toMatchDay(runner);
        String day = career.cloneEnvironment().toString();
        TeamCareerSteps.startMatch(runner).back().tap("Yes");
        assertTrue(runner.screen() instanceof LeagueModeScreen);
        assertFalse(match.isComplete());
        // Played heat by heat to its result.
        TeamCareerSteps.runHeats(TeamCareerSteps.startMatch(runner));
        assertEquals(day, career.cloneEnvironment().toString());
        assertTrue(match.isComplete());
        assertEquals(match.getHeats().length, match.countCompletedHeats());

        Session auto = TeamCareerSteps.toMatchDay(runner);
        TeamCareerSteps.autoPlay(runner);
        assertTrue(auto.isComplete());
        assertEquals(auto.getHeats().length, auto.countCompletedHeats());

        TeamCareerSteps.toSeasonEnd(runner);
        assertEquals("2021-12-31", career.cloneEnvironment().toString());
        for (TeamMatchRound each : career.getDivision(false).findMatch(2021).getRegularMatches())
            assertTrue(each.isComplete());
        TeamCareerSteps.play(runner);
        assertTrue(runner.framesUntil(() -> career.getYear() == 2022, 600));
    }
}
