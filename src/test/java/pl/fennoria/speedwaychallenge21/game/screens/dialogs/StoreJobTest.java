/*
 * Drives the shop screen while PaidProducts.set decides which products the billing layer reports
 * as paid. The first test taps each unlock with nothing paid and expects a cancelled toast and no
 * flags set, then pays the full game and expects all three flags, the mode unlocks hidden and the
 * more slots offer shown. The second pays everything and buys item by item, checking that each
 * unlock sets its own flag or clears the trial, and that each pack credits its amount to plus or
 * minus time. The third restores two paid products and checks which items remain.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.game.AppGame;
import app.profile.PlayerProfile;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The store, through the billing stand-in (unpaid, unless test code marks products paid). */
public class StoreJobTest extends PhoneTest {

    /**
     * The unlock items in the order the first test taps them.
     */
    private static final List<String> UNLOCKS = Arrays.asList("EnableFullMode", "EnableCareer", "EnableLeague", "EnableOnline", "RemoveAds");
    /**
     * The first four packs credit plus time, the other four minus time, which the index test in
     * the loop below depends on.
     */
    private static final List<String> PACKS = Arrays.asList("10k SCP", "20k SCP", "100k SCP", "500k SCP", "50 SCS", "100 SCS", "500 SCS", "2500 SCS");
    /** The store's restore button (an image), in its 1920x1080 layout. */
    private static final float[] RESTORE = {1672, 142};

    @Test
    public void unpaidItemsAreRefusedThenThePaidFullGameUnlocksTheModes() {
        GameRunner runner = StartJobSteps.mainMenu().tap("Shop");
        for (String item : UNLOCKS) {
            // The toasts are reset before each tap so the latest toast must come from this item
            // and not an earlier one.
            ShadowToast.reset();
            runner.tap(item);
            // The item is the assertion's message, naming the item whose purchase was not
            // cancelled.
            assertEquals(item, "PurchaseCancelled", ShadowToast.getTextOfLatestToast());
        }
        AppGame game = runner.game();
        assertFalse(game.isAdFree() || game.isPurchaseFlowActive() || game.isPurchaseRestored());
        // Refused purchases leave every unlock on offer.
        assertTrue(runner.texts().containsAll(UNLOCKS));

        // Only the full game is paid, so only its purchase succeeds.
        PaidProducts.set("full_mode");
        buy(runner, "EnableFullMode", "YouHaveBoughtFullModeEnable");
        // The full game alone sets all three flags that the second test sets one product at a
        // time.
        assertTrue(game.isAdFree() && game.isPurchaseFlowActive() && game.isPurchaseRestored());
        assertFalse(runner.texts().contains("EnableFullMode") || runner.texts().contains("EnableCareer")
                || runner.texts().contains("EnableLeague") || runner.texts().contains("EnableOnline"));
        // The more slots offer comes with the careers.
        assertTrue(runner.texts().contains("GetMoreSlots"));
    }

    @Test
    public void eachItemUnlocksOrCreditsWhatItSays() {
        GameRunner runner = StartJobSteps.mainMenu().tap("Shop");
        // Every product is paid here, so each tap below succeeds and the order of buys decides
        // which flag is checked when.
        PaidProducts.set("career_mode", "league_mode", "online_mode", "ads_removal", "more_save_slots",
                "scp_10k", "scp_20k", "scp_100k", "scp_500k", "scs_50", "scs_100", "scs_500", "scs_2k");
        AppGame game = runner.game();
        buy(runner, "EnableCareer", "YouHaveBoughtCareerEnable");
        // The career purchase sets isAdFree alone, leaving the other two flags false.
        assertTrue(game.isAdFree() && !game.isPurchaseFlowActive() && !game.isPurchaseRestored());
        buy(runner, "EnableLeague", "YouHaveBoughtLeagueEnable");
        assertTrue(game.isPurchaseFlowActive() && !game.isPurchaseRestored());
        buy(runner, "EnableOnline", "YouHaveBoughtOnlineEnable");
        assertTrue(game.isPurchaseRestored());
        // The trial is still available until RemoveAds is bought, which clears it.
        assertTrue(game.getPayments().isTrialAvailable());
        buy(runner, "RemoveAds", "YouHaveBoughtAdsRemover");
        assertFalse(game.getPayments().isTrialAvailable());
        buy(runner, "GetMoreSlots", "YouHaveBoughtMoreSaveSlots");
        assertTrue(game.getPayments().isSpecialBought());
        // Once bought, the more slots offer is no longer shown.
        assertFalse(runner.texts().contains("GetMoreSlots"));

        PlayerProfile profile = game.getDeviceInfo().getProfile();
        // Amounts match PACKS by index: for example i = 5, the 100 SCS pack, must raise minus time
        // by exactly 100.
        long[] credited = {10000, 20000, 100000, 500000, 50, 100, 500, 2500};
        for (int i = 0; i < PACKS.size(); i++) {
            // Both balances are read before each tap, so the difference counts only this pack.
            long points = profile.getPlusTime(), stars = profile.getMinusTime();
            runner.tap(PACKS.get(i)).frames(30);
            // For i below 4 the plus time difference is compared, otherwise the minus time
            // difference.
            assertEquals(PACKS.get(i), credited[i], i < 4 ? profile.getPlusTime() - points : profile.getMinusTime() - stars);
        }
    }

    @Test
    public void restoreUnlocksWhatTheStoreHoldsAsPaid() {
        GameRunner runner = StartJobSteps.mainMenu().tap("Shop");
        // Only league and ads removal are paid before the restore.
        PaidProducts.set("league_mode", "ads_removal");
        // Two frames let the restore finish and its confirmation appear.
        runner.tapAt(RESTORE[0], RESTORE[1]).frames(2);
        assertTrue(runner.texts().contains("PurchasesRestored"));
        runner.tap("OK").frames(30);
        AppGame game = runner.game();
        // Restoring league sets isPurchaseFlowActive and restoring ads removal clears the trial,
        // while isAdFree is expected to stay false.
        assertTrue(game.isPurchaseFlowActive() && !game.isAdFree() && !game.getPayments().isTrialAvailable());
        assertTrue(runner.texts().contains("EnableCareer"));
        // Restored products leave the shop, while the unpaid career stays on offer.
        assertFalse(runner.texts().contains("EnableLeague") || runner.texts().contains("RemoveAds"));
    }

    /** Taps an item, sees the game's confirmation and closes it. */
    private static void buy(GameRunner runner, String item, String confirmation) {
        // Two frames let the confirmation dialog appear before the texts are read.
        runner.tap(item).frames(2);
        assertTrue(item, runner.texts().contains(confirmation));
        // The confirmation is closed and 30 frames run so the next buy starts from the shop with
        // no dialog open.
        runner.tap("OK").frames(30);
    }
}
