/*
 * Drives a team career through its facilities screen: the training facility is upgraded and then
 * destroyed, an upgrade is later refused after a free agent's signing fee leaves too little money,
 * and after a league match the satisfaction icons are compared with the model again. Each step is
 * taken by taps on the one GameRunner, while the career, its level counter and its statistics are
 * read directly to check the effect. The helpers find a row's buttons by walking the siblings
 * after the facility's label. They also turn both the tracker's levels and the shown atlas regions
 * into sorted lists, so the two can be compared.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.career.finance.DualCounter;
import app.league.season.TeamSeasonManager;
import app.match.squad.TeamMatchRound;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A facility upgraded, refused without the money, destroyed; the riders' satisfaction shown and changed by a match. */
public class FacilitiesJobTest extends PhoneTest {

    @Test
    public void facilitiesUpgradeAndDestroyAndSatisfactionFollowsTheMatches() {
        GameRunner runner = TeamCareerSteps.buyTeamCareer(TeamCareerSteps.mainMenu());
        TeamSeasonManager career = TeamCareerSteps.newCareer(TeamCareerSteps.teamCareer(runner));
        // The counter is kept from the start and read after each action: an upgrade must make its
        // rank level 2, and a destroy must bring it back to 1.
        DualCounter levels = career.getCounter();
        openFacilities(runner);
        // A new club's riders all start happy.
        assertEquals(satisfactionShown(career), regionsShown(runner));
        assertTrue(regionsShown(runner).stream().allMatch("Satisfaction_Happy"::equals));

        // The money before the upgrade, so the test can check that the upgrade took exactly the
        // price shown in the prompt.
        long money = career.getStatisticsRepository().getTotalIncome();
        int cost = career.getAwayPlacement();
        TeamCareerSteps.tap(runner, rowButton(runner, "TrainingFacilities", 0));
        // The prompt prints whole thousands. For a cost of 150000, cost / 1000 gives 150, so the
        // text must read "...For 150 000 SCC?".
        assertTrue(runner.texts().contains("AreYouSureToUpgradeTrainingFacilitiesFor " + cost / 1000 + " 000 SCC?"));
        TeamCareerSteps.yes(runner);
        assertEquals(2, levels.getRankLevel());
        assertEquals(money - cost, career.getStatisticsRepository().getTotalIncome());
        // "%,d" groups digits with commas under a comma locale, and each comma becomes a space.
        // For example, 12500 becomes "12,500" and then "12 500".
        assertTrue(runner.texts().contains(String.format("%,d", career.getAwayTarget()).replace(',', ' ') + " / ForAMonthShort"));
        TeamCareerSteps.yes(TeamCareerSteps.tap(runner, rowButton(runner, "TrainingFacilities", 1)));
        assertEquals(1, levels.getRankLevel());
        runner.back();

        // Short of money (a free agent signed for a signing fee above the club's money), an upgrade is refused.
        TeamCareerSteps.play(runner);
        // The riders button opens the list, and the button at (1785, 145) switches it to the
        // riders the first free agent is taken from.
        runner.tapAt(TeamCareerSteps.RIDERS[0], TeamCareerSteps.RIDERS[1]).tapAt(1785, 145);
        Rider freeAgent = TeamCareerSteps.firstListedRider(runner);
        TeamCareerSteps.tap(runner, TeamCareerSteps.find(runner, actor -> actor.getUserObject() == freeAgent));
        // This tap must open the contract proposal, as the next check requires.
        runner.tapAt(805, 465);
        assertTrue(runner.screen() instanceof ProposeContractScreen);
        // The fee is the text that follows its label in the screen's text list.
        String fee = runner.texts().get(runner.texts().indexOf("SigningContractFee: ") + 1);
        // "000" is typed into the fee's field so the signing fee goes above the club's money.
        runner.tap(fee).type("000").tap("Propose");
        TeamCareerSteps.play(TeamCareerSteps.backToDayView(runner));
        assertTrue(career.getTeam().hasRider(freeAgent));
        // This makes sure the refusal below is caused by money: the income left is under the
        // upgrade's price.
        assertTrue(career.getStatisticsRepository().getTotalIncome() < career.getAwayPlacement());
        openFacilities(runner);
        TeamCareerSteps.tap(runner, rowButton(runner, "TrainingFacilities", 0));
        assertTrue(runner.texts().contains("NotEnoughSCC"));
        assertEquals(1, levels.getRankLevel());
        // The test waits up to 120 frames for the notice to go before pressing back.
        runner.framesUntil(() -> !runner.texts().contains("NotEnoughSCC"), 120);
        runner.back();

        // A league match moves the riders' satisfaction, and the screen shows the new levels.
        for (Session match = null; !(match instanceof TeamMatchRound); TeamCareerSteps.autoPlay(runner))
            match = TeamCareerSteps.toMatchDay(runner);
        openFacilities(runner);
        assertEquals(satisfactionShown(career), regionsShown(runner));
        // After the match, at least one rider's satisfaction must no longer be 61.
        assertTrue(career.getTeam().getRiders().stream().anyMatch(rider -> career.getSatisfactionTracker().getSatisfaction(rider) != 61));
    }

    private static void openFacilities(GameRunner runner) {
        runner.tapAt(TeamCareerSteps.FACILITIES[0], TeamCareerSteps.FACILITIES[1]);
        assertTrue(runner.screen() instanceof FacilitiesScreen);
    }

    /** The facility row's n-th button (0: upgrade, 1: destroy, where both show). */
    private static Actor rowButton(GameRunner runner, String facility, int n) {
        // Finds the facility's name label. Every button after it, up to the next label ending in
        // "Facilities", belongs to that row.
        Actor name = TeamCareerSteps.find(runner, actor -> actor instanceof Label && ((Label) actor).textEquals(facility));
        List<Actor> row = new ArrayList<>();
        for (Actor each : name.getParent().getChildren())
            row.add(each);
        List<Actor> buttons = new ArrayList<>();
        for (Actor each : row.subList(row.indexOf(name) + 1, row.size())) {
            if (each instanceof Label && ((Label) each).getText().toString().endsWith("Facilities"))
                break;
            if (each instanceof Button)
                buttons.add(each);
        }
        // An index past the row's buttons throws. This happens, for example, when asking for a
        // destroy button the row does not show.
        return buttons.get(n);
    }

    private static List<String> satisfactionShown(TeamSeasonManager career) {
        List<String> levels = new ArrayList<>();
        for (Rider rider : career.getTeam().getRiders())
            levels.add("Satisfaction_" + career.getSatisfactionTracker().getSatisfactionLevel(rider));
        // Sorting with natural order makes the comparison ignore the order of the rows. Duplicates
        // are kept, so the number of riders at each level must also match.
        levels.sort(null);
        return levels;
    }

    private static List<String> regionsShown(GameRunner runner) {
        List<String> regions = new ArrayList<>();
        // The predicate collects each matching region name as a side effect and answers false for
        // every actor.
        TeamCareerSteps.find(runner, actor -> {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() instanceof AtlasRegion) {
                String name = ((AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name;
                if (name.startsWith("Satisfaction_"))
                    regions.add(name);
            }
            return false;
        });
        regions.sort(null);
        return regions;
    }
}
