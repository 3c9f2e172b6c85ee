package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Comparator;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.league.season.TeamSeasonManager;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.enums.CompetitionType;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** In the autumn transfer window a rider's contract extended, one broken, a free agent proposed to; the team's history after the season. */
public class TeamContractsJobTest extends PhoneTest {

    @Test
    public void contractsAreExtendedBrokenAndProposedAndTheSeasonGoesIntoTheTeamsHistory() {
        GameRunner runner = TeamCareerSteps.buyTeamCareer(TeamCareerSteps.mainMenu());
        TeamSeasonManager career = TeamCareerSteps.newCareer(TeamCareerSteps.teamCareer(runner));
        TeamCareerSteps.toWeek(runner, 44);
        // The happiest rider is kept (an unhappy one refuses any offer), another one released.
        Rider kept = Collections.max(career.getTeam().getRiders(), Comparator.comparingInt(career.getSatisfactionTracker()::getSatisfaction));
        Rider released = career.getTeam().getRiders().get(career.getTeam().getRiders().get(0) == kept ? 1 : 0);

        // Extended: next season's contract, its wage for a point raised.
        openContract(runner, kept).tap("ProposeContract");
        assertTrue(runner.screen() instanceof ProposeContractScreen);
        assertTrue(runner.texts().contains("2022"));
        String wage = runner.texts().get(runner.texts().indexOf("WageForPoint: ") + 1);
        runner.tap(wage).type("0").tap("Propose");
        TeamCareerSteps.backToDayView(runner);

        // Broken: the rider leaves the team at once.
        openContract(runner, released).tap("BreakContract");
        assertTrue(runner.texts().contains("AreYouSureToBreakContract"));
        TeamCareerSteps.yes(runner);
        assertFalse(career.getTeam().hasRider(released));
        assertNull(career.getContract(released));
        TeamCareerSteps.backToDayView(runner);

        // Proposed: a free agent (no team in the league) offered a contract from his page.
        runner.tapAt(TeamCareerSteps.RIDERS[0], TeamCareerSteps.RIDERS[1]).tapAt(1785, 145);
        Rider freeAgent = TeamCareerSteps.firstListedRider(runner);
        TeamCareerSteps.tap(runner, TeamCareerSteps.find(runner, actor -> actor.getUserObject() == freeAgent));
        runner.tapAt(805, 465);
        assertTrue(runner.screen() instanceof ProposeContractScreen);
        runner.tap(runner.texts().get(runner.texts().indexOf("WageForPoint: ") + 1)).type("0").tap("Propose");
        TeamCareerSteps.backToDayView(runner);

        // The next day the riders answer the better offers.
        TeamCareerSteps.play(runner);
        assertEquals(2022, career.getContract(kept).getWins());
        assertTrue(career.getTeam().hasRider(freeAgent));

        // After the season the team's history holds its place.
        TeamCareerSteps.toSeasonEnd(runner);
        runner.tapAt(TeamCareerSteps.COMPETITIONS[0], TeamCareerSteps.COMPETITIONS[1]);
        CompetitionType table = CompetitionType.valueOf("LEAGUE" + career.getDivision(false).getTier() + "_POL");
        TeamCareerSteps.tap(runner, TeamCareerSteps.find(runner, actor -> actor.getUserObject() == table));
        assertTrue(runner.framesUntil(() -> TeamCareerSteps.find(runner, actor -> actor.getUserObject() == career.getTeam()) != null, 300));
        TeamCareerSteps.tap(runner, TeamCareerSteps.find(runner, actor -> actor.getUserObject() == career.getTeam()));
        assertTrue(runner.screen() instanceof TeamCareerHistoryScreen);
        int place = career.getDivisions().getDivisionRank(2021, career.getDivision(false).getNumber(), career.getTeam().getTeamNumber());
        int at = runner.texts().indexOf(place + ". place");
        assertEquals("2021", runner.texts().get(at - 1));
        assertEquals(career.getDivision(false).getName(), runner.texts().get(at + 1));
        // Its transfers: the free agent in (left column), the released rider out (right column).
        assertTrue(x(runner, freeAgent) < x(runner, released));
    }

    private static float x(GameRunner runner, Rider rider) {
        Actor name = TeamCareerSteps.find(runner, actor -> actor instanceof Label && ((Label) actor).textEquals(rider.getFullName()));
        return name.localToStageCoordinates(new Vector2()).x;
    }

    /** The rider's contract, from his row on the facilities screen. */
    private static GameRunner openContract(GameRunner runner, Rider rider) {
        runner.tapAt(TeamCareerSteps.FACILITIES[0], TeamCareerSteps.FACILITIES[1]);
        TeamCareerSteps.tap(runner, TeamCareerSteps.find(runner, actor -> actor instanceof Button && actor.getUserObject() == rider));
        assertTrue(runner.screen() instanceof ContractScreen);
        return runner;
    }
}
