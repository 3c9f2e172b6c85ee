package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;

import app.archive.NumberFormatter;
import app.league.season.SeasonSession;
import app.profile.PlayerProfile;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The finances after a race; SC stars exchanged for cash; the sponsor meeting with no ad to show. */
public class FinancesJobTest extends PhoneTest {

    /** The finances screen's buttons (its 1920x1080 layout): the stars exchange and the sponsor meeting. */
    private static final float[] EXCHANGE = {1772, 672}, SPONSOR = {1772, 372};

    @Test
    public void theBalanceFollowsARaceStarsBecomeCashAndNoAdMeansNoSponsor() {
        GameRunner runner = StartJobSteps.mainMenu();
        // 50 SC stars bought in the store (the billing stand-in set paid by test code); the packs lie
        // below the unlocks: the list scrolled up first
        PaidProducts.set("scs_50");
        runner.tap("Shop").drag(960f, 300f, 960f, 900f, 10).tap("50 SCS").frames(30).back().frames(30);
        PlayerProfile profile = runner.game().getDeviceInfo().getProfile();
        assertEquals(50, profile.getMinusTime());
        runner.tap("PlayerCareer").tap("Demo");
        PlayerCareerSteps.createCareer(runner, "Jan", "Test");
        PlayerCareerSteps.passTutorial(runner);
        SeasonSession career = PlayerCareerSteps.career(runner);
        BudgetTracker budget = career.getStatisticsRepository();
        PlayerCareerSteps.playUntilCompetition(runner);
        String raceDay = career.cloneEnvironment().toString();
        PlayerCareerSteps.simulateCompetition(runner);

        PlayerCareerSteps.tap(runner, PlayerCareerSteps.FINANCES);
        assertTrue(runner.screen() instanceof UserFinancesScreen);
        assertTrue(runner.texts().contains(raceDay));
        assertTrue(runner.texts().contains("Balance: " + NumberFormatter.formatScc(budget.sumIncomeFor(career.getYear()))));

        long balance = budget.getTotalIncome();
        runner.tapAt(EXCHANGE[0], EXCHANGE[1]);
        assertTrue(runner.screen() instanceof GetExtraCashScreen);
        runner.drag(310f, 650f, 1650f, 650f, 10);
        runner.tap("Exchange");
        assertEquals(0, profile.getMinusTime());
        assertEquals(balance + PlayerProfile.scaleToTicks(50), budget.getTotalIncome());
        runner.back().frames(30);

        balance = budget.getTotalIncome();
        runner.tapAt(SPONSOR[0], SPONSOR[1]).tap("Yes").frames(10);
        assertTrue(runner.texts().contains("RewardedVideoAdNotLoaded"));
        assertEquals(balance, budget.getTotalIncome());
    }
}
