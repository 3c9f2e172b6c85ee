package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.career.budget.EquipmentManager2;
import app.career.budget.EquipmentRack;
import app.consent.DragSlotScreen;
import app.league.season.SeasonSession;
import equipment.Component;
import equipment.Motorbike;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import renlenex.rider.gear.Racer;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/**
 * The van upgraded, a second bike made the default, an engine bought (and a purchase refused
 * without the money), parts mounted, upgraded and sold, the van packed for a competition and repaired.
 */
public class BikesJobTest extends PhoneTest {

    /** Buttons of the bike, van and parts screens (their 1920x1080 layout). */
    private static final float[] VAN = {1422, 162}, SHOP = {1622, 162}, PARTS = {1222, 162}, NEXT_BIKE = {775, 860},
            SET_DEFAULT = {292, 162}, VAN_UPGRADE = {500, 550}, VAN_REPAIR = {670, 550}, QUANTITY_UP = {1299, 880},
            PREVIOUS_PART = {200, 885}, NEXT_PART = {800, 885}, SELL = {1022, 372}, MOUNT = {1022, 522}, UPGRADE = {1022, 822},
            PACK_VAN = {1274, 164};
    /** Frames the flying "-N SCC" label takes after a payment; it covers the screen's middle buttons meanwhile. */
    private static final int SCORE_FLIGHT = 110;

    @Test
    public void bikesPartsAndTheVanAreLookedAfter() {
        // a start team whose home track lies abroad: the Polish licence exam is always a journey
        GameRunner runner = StartJobSteps.mainMenu();
        runner.tap("PlayerCareer").tap("Demo").tap("Rawicz Bears");
        runner.tap(runner.texts().stream().filter(t -> t.startsWith("Wittstock")).findFirst().get()).frames(20);
        PlayerCareerSteps.createCareer(runner, "Jan", "Test");
        PlayerCareerSteps.passTutorial(runner);
        SeasonSession career = PlayerCareerSteps.career(runner);
        Racer player = career.getPlayer();
        BudgetTracker budget = career.getStatisticsRepository();
        EquipmentManager2 garage = career.getScheduleStore();

        PlayerCareerSteps.tap(runner, PlayerCareerSteps.BIKES);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof BikeScreen, 60));
        // the van upgraded: room for a second bike
        runner.tapAt(VAN[0], VAN[1]);
        assertTrue(runner.screen() instanceof TransportDialog);
        long balance = budget.getTotalIncome();
        int upgrade = career.getSeasonStore().getUpgradeCost(player.getSuit());
        runner.tapAt(VAN_UPGRADE[0], VAN_UPGRADE[1]).tap("Yes").frames(SCORE_FLIGHT);
        assertEquals(1, player.getSuit().getIndex());
        assertEquals(2, player.getSuit().getWidth());
        assertEquals(balance - upgrade, budget.getTotalIncome());
        runner.back().frames(10);

        runner.tapAt(NEXT_BIKE[0], NEXT_BIKE[1]);
        assertTrue(runner.texts().containsAll(List.of("Bike 2", "ReserveBike")));
        runner.tapAt(SET_DEFAULT[0], SET_DEFAULT[1]);
        assertTrue(runner.texts().contains("DefaultBike"));
        Motorbike bike = player.getBike();
        assertEquals(2, bike.getLevel());

        // an engine bought for it; then 16 of them, which the balance cannot pay
        runner.tapAt(SHOP[0], SHOP[1]);
        assertTrue(runner.screen() instanceof GarageScreen);
        balance = budget.getTotalIncome();
        runner.tap("Buy").tap("Yes").frames(SCORE_FLIGHT);
        Component bought = bike.getEngine();
        assertEquals("EngineHard", bought.toString());
        assertEquals(balance - bought.getPrice(), budget.getTotalIncome());
        for (int i = 0; i < 15; i++)
            runner.tapAt(QUANTITY_UP[0], QUANTITY_UP[1]);
        runner.tap("Buy");
        assertTrue(runner.texts().contains("NotEnoughSCC\r\nYouNeed " + app.archive.NumberFormatter.formatScc(16 * bought.getPrice()) + "!"));
        assertEquals(balance - bought.getPrice(), budget.getTotalIncome());
        runner.tap("OK").back().frames(10);

        // the bought engine upgraded; the first bike's engine moved to this bike instead; the bought one sold
        runner.tapAt(PARTS[0], PARTS[1]);
        assertTrue(runner.screen() instanceof BikePartsScreen);
        balance = budget.getTotalIncome();
        int upgradeCost = bought.findNextUpgrade().getCost();
        int level = bought.getLevel();
        runner.tapAt(UPGRADE[0], UPGRADE[1]).tap("Yes").frames(SCORE_FLIGHT);
        assertEquals(level + 1, bought.getLevel());
        assertEquals(balance - upgradeCost, budget.getTotalIncome());
        Component first = garage.findSlot(1).getEngine();
        showPart(runner, "EngineNormal");
        // taken off the first bike (the remove button lies where mount does), then mounted
        runner.tapAt(MOUNT[0], MOUNT[1]);
        assertNull(garage.findSlot(1).getEngine());
        runner.tapAt(MOUNT[0], MOUNT[1]);
        assertSame(first, bike.getEngine());
        showPart(runner, "EngineHard");
        balance = budget.getTotalIncome();
        int price = bought.getRepairCost();
        runner.tapAt(SELL[0], SELL[1]).tap("Yes").frames(SCORE_FLIGHT);
        assertFalse(garage.getEquipmentByType(EquipmentComponentType.Engine).contains(bought));
        assertEquals(balance + price, budget.getTotalIncome());
        // a spare engine bought: the default bike has one, so it goes on the first bike
        runner.back().frames(10).tapAt(SHOP[0], SHOP[1]).tap("Buy").tap("Yes").frames(SCORE_FLIGHT);
        Component spare = garage.findSlot(1).getEngine();
        runner.back().back().frames(30);

        // on the licence exam's day the engine goes into the van before the heats
        PlayerCareerSteps.playUntilCompetition(runner);
        assertTrue(runner.framesUntil(() -> runner.texts().stream().noneMatch(t -> t.startsWith("LoadingText_")), 2000));
        runner.tapAt(1637, 164);
        // the heats before the player's simulated (the van is packed between his heats)
        for (int i = 0; i < 40 && !(runner.screen() instanceof DragSlotScreen && runner.texts().contains("J. Test")); i++) {
            if (runner.screen() instanceof DragSlotScreen)
                runner.tapAt(1115, 162);
            runner.tapAt(1637, 164);
        }
        assertTrue(runner.screen() instanceof DragSlotScreen);
        runner.tapAt(PACK_VAN[0], PACK_VAN[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof TransportScreen, 60));
        // its first showing explains it
        runner.tap("OK").frames(30);
        EquipmentRack van = player.getSuit();
        int slot = van.findEmptySlot();
        drag(runner, a -> a.getUserObject() == first, a -> Integer.valueOf(slot).equals(a.getUserObject()));
        assertSame(first, van.getComponent(slot));
        assertNull(bike.getEngine());
        // the first bike's engine dropped on the van's engine: the two change places
        runner.tapAt(517, 900);
        drag(runner, a -> a.getUserObject() == spare, a -> a.getUserObject() == first);
        assertSame(first, garage.findSlot(1).getEngine());
        assertSame(spare, van.getComponent(slot));
        runner.back().frames(10);
        PlayerCareerSteps.simulateCompetition(runner);

        // the journey wore the van: repaired
        assertTrue(van.getValue() > 0);
        PlayerCareerSteps.tap(runner, PlayerCareerSteps.BIKES);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof BikeScreen, 60));
        runner.tapAt(VAN[0], VAN[1]);
        balance = budget.getTotalIncome();
        int repair = career.getSeasonStore().getRepairPayment(van);
        runner.tapAt(VAN_REPAIR[0], VAN_REPAIR[1]).tap("Yes").frames(SCORE_FLIGHT);
        assertEquals(0, van.getValue());
        assertEquals(balance - repair, budget.getTotalIncome());
    }

    /** On a parts screen: the arrows pressed until the part named is shown. */
    private static void showPart(GameRunner runner, String name) {
        for (int i = 0; i < 5 && !runner.texts().contains(name); i++)
            runner.tapAt(PREVIOUS_PART[0], PREVIOUS_PART[1]);
        for (int i = 0; i < 5 && !runner.texts().contains(name); i++)
            runner.tapAt(NEXT_PART[0], NEXT_PART[1]);
        assertTrue(runner.texts().contains(name));
    }

    /**
     * Drags the first actor picked onto the middle of the second, at a phone's pace (a drag and drop
     * counts once the finger has been held a quarter of a second, by the wall clock).
     */
    private static void drag(GameRunner runner, java.util.function.Predicate<Actor> from, java.util.function.Predicate<Actor> to) {
        Vector2 a = middle(runner, from);
        Vector2 b = middle(runner, to);
        runner.realTime(true).drag(a.x, a.y, b.x, b.y, 30).realTime(false);
    }

    private static Vector2 middle(GameRunner runner, java.util.function.Predicate<Actor> which) {
        Actor actor = PlayerCareerSteps.findActor(runner, which);
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }
}
