/*
 * Builds a player career, passes its tutorial and opens the rider's page, then checks two changes
 * made there. Picking another home place in the select box must move the rider's track and take
 * its cost from the budget's total income. The gear screen then leads to the garage, where a
 * helmet is bought, and back, where it is mounted; the rider's helmet must become that new object
 * and stay so after leaving. Both checks read the career objects directly, taken before the taps,
 * so the screens must be driven in this order.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.league.season.SeasonSession;
import equipment.Component;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import renlenex.rider.gear.Racer;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** On the rider's page the home place is changed and a helmet bought and chosen. */
public class RiderInfoJobTest extends PhoneTest {

    /** Buttons of the rider page and the gear screen (their 1920x1080 layout). */
    private static final float[] GEAR = {1222, 162}, STORE = {1772, 162}, NEXT = {800, 885}, MOUNT = {1022, 522};

    @Test
    public void theHomePlaceIsChangedAndANewHelmetWorn() {
        // the finance difficulty Easy: the sponsor's 65 000 SCC pay for the home place (50 000) and a helmet
        GameRunner runner = StartJobSteps.mainMenu();
        runner.tap("PlayerCareer").tap("Demo").tap("Normal").tap("Easy").frames(20);
        PlayerCareerSteps.createCareer(runner, "Jan", "Test");
        PlayerCareerSteps.passTutorial(runner);
        SeasonSession career = PlayerCareerSteps.career(runner);
        Racer player = career.getPlayer();
        BudgetTracker budget = career.getStatisticsRepository();
        PlayerCareerSteps.tap(runner, PlayerCareerSteps.RIDER);
        // The rider's page gets up to 60 frames to open, then 30 more to lay out its texts before
        // they are read.
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof RiderInfoScreen, 60));
        runner.frames(30);
        String home = player.getTrack().getTitle();
        // Tapping the current home place opens the select box, whose entries are then among the
        // screen's texts.
        List<String> texts = runner.tap(home).frames(20).texts();
        // the next place in the list the select box opens
        String place = texts.get(texts.lastIndexOf(home) + 1);
        // Income and cost are read before the change, so the assertion below is balance minus
        // cost, for example 65 000 less 50 000.
        long balance = budget.getTotalIncome();
        int cost = career.getSeasonStore().getHomeTrackChangeCost();
        // The change takes effect only after the Yes confirmation.
        runner.tap(place).frames(20).tap("Yes").frames(30);
        assertEquals(place, player.getTrack().getTitle());
        assertEquals(balance - cost, budget.getTotalIncome());

        // The worn helmet is kept before buying so the object mounted later can be compared by
        // identity.
        Component helmet = player.getEquipment().getPart(EquipmentComponentType.Helmet);
        runner.tapAt(GEAR[0], GEAR[1]);
        assertTrue(runner.screen() instanceof RiderEquipmentScreen);
        runner.tapAt(STORE[0], STORE[1]);
        assertTrue(runner.screen() instanceof GarageScreen);
        // The first Buy in the garage is confirmed, then back returns to the gear screen.
        runner.tap("Buy").tap("Yes").frames(10).back().frames(10);
        // NEXT pages the gear screen's helmet list and MOUNT puts the shown helmet on.
        runner.tapAt(NEXT[0], NEXT[1]).tapAt(MOUNT[0], MOUNT[1]);
        Component chosen = player.getEquipment().getPart(EquipmentComponentType.Helmet);
        assertNotSame(helmet, chosen);
        // The new helmet's text must be on the gear screen, not only in the model.
        assertTrue(runner.texts().contains(chosen.toString()));
        runner.back().frames(10);
        // After leaving the gear screen the rider must still wear the same object, so the choice
        // is not undone on back.
        assertSame(chosen, player.getEquipment().getPart(EquipmentComponentType.Helmet));
    }
}
