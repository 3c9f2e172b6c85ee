package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

import app.career.budget.AttemptCounter;
import app.league.LeagueTeam;
import app.league.season.SeasonSession;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase;
import renlenex.rider.gear.Racer;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A manager hired and released; club offers refused and accepted; a contract broken. */
public class ContractsJobTest extends PhoneTest {

    /** The manager panel's buttons on the contracts screen (its 1920x1080 layout). */
    private static final float[] HIRE = {325, 175}, RELEASE = {445, 175};

    @Test
    public void offersAreRefusedAndAcceptedAContractIsBrokenAndTheManagerReleased() {
        // club offers come in the next season (past the demo's last day): the full game bought
        GameRunner runner = PlayerCareerSteps.newFullCareer();
        SeasonSession career = PlayerCareerSteps.career(runner);
        Racer player = career.getPlayer();
        BudgetTracker budget = career.getStatisticsRepository();
        AttemptCounter manager = career.getSeasonResults().findEntry(career.getDivisions().findLeagueByCountry(Country.Poland));
        PlayerCareerSteps.tap(runner, PlayerCareerSteps.CONTRACTS);
        long balance = budget.getTotalIncome();
        int hire = career.getSeasonStore().getManagerUpgradeCost(manager);
        runner.tapAt(HIRE[0], HIRE[1]).tap("Yes");
        assertTrue(manager.hasAttempts());
        assertEquals(balance - hire, budget.getTotalIncome());
        runner.back().frames(30);

        PlayerCareerSteps.playThroughSeason(runner);
        StandingsBase book = career.getTransferStore().getStorage();
        showPendingOffers(runner);
        int offers = book.getActiveCount();
        StandingEntry refused = book.getActiveAt(0);
        tapOffer(runner, 0);
        runner.tap("RefuseContract").tap("Yes").frames(30);
        assertEquals(offers - 1, book.getActiveCount());
        for (int i = 0; i < book.getActiveCount(); i++)
            assertNotSame(refused, book.getActiveAt(i));

        // the next offer: another of the same call, else a later one
        if (book.getActiveCount() == 0) {
            runner.back().frames(30);
            showPendingOffers(runner);
        }
        StandingEntry accepted = book.getActiveAt(0);
        balance = budget.getTotalIncome();
        tapOffer(runner, 0);
        runner.tap("AcceptContract").tap("Yes").frames(30);
        assertNotNull(book.findCompleted(accepted.getRider(), player));
        assertEquals(0, book.getActiveCount());
        assertTrue(((LeagueTeam) accepted.getRider()).hasRider(player));
        assertEquals(balance + accepted.getBonus(), budget.getTotalIncome());

        StandingEntry contract = book.getCompletedAt(0);
        int penalty = career.getSeasonStore().isPenaltyExempt(contract) ? 0 : career.getSeasonStore().computeScore(contract);
        balance = budget.getTotalIncome();
        tapContract(runner, 0);
        assertTrue(runner.screen() instanceof BreakContractScreen);
        runner.tap("BreakContract").tap("Yes").frames(30);
        assertNull(book.findCompleted(contract.getRider(), player));
        assertEquals(balance - penalty, budget.getTotalIncome());

        runner.tapAt(RELEASE[0], RELEASE[1]).tap("Yes").frames(10);
        assertFalse(manager.hasAttempts());
        assertTrue(runner.texts().contains("NotHiredManager"));
    }

    /** Days played until the career asks about pending club offers; they are shown. */
    private static void showPendingOffers(GameRunner runner) {
        for (int i = 0; i < 40 && !runner.texts().contains("YouHavePendingContracts"); i++)
            PlayerCareerSteps.playOrRide(runner);
        runner.tap("Show").frames(10);
        assertTrue(runner.screen() instanceof ContractsScreen);
    }

    /** Taps the select button of the i-th offer (right panel) on the contracts screen. */
    private static void tapOffer(GameRunner runner, int i) {
        PlayerCareerSteps.tapActor(runner, a -> Integer.valueOf(i).equals(a.getUserObject()) && a.localToStageCoordinates(new Vector2()).x > 1265);
    }

    /** Taps the select button of the i-th contract slot (middle panel) on the contracts screen. */
    private static void tapContract(GameRunner runner, int i) {
        PlayerCareerSteps.tapActor(runner, a -> Integer.valueOf(i).equals(a.getUserObject()) && a.localToStageCoordinates(new Vector2()).x < 1265);
    }
}
