package pl.fennoria.speedwaychallenge21.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.consent.ConsentCheckScreen;
import app.game.AppGame;
import pl.fennoria.speedwaychallenge21.android.services.AdMobAds;
import pl.fennoria.speedwaychallenge21.android.services.AndroidScreenFactory;
import pl.fennoria.speedwaychallenge21.android.services.PurchaseService;
import pl.fennoria.speedwaychallenge21.android.services.ResolverProvider;
import pl.fennoria.speedwaychallenge21.android.services.StoreLink;
import pl.fennoria.speedwaychallenge21.game.screens.InitializingGameScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CreatingDatabaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The start of the game from AndroidLauncher, with the licence check and behind it. */
public class AndroidLauncherStartTest extends PhoneTest {

    @Test
    public void splashLoadsThenTheLicenceCheckRefusesAndAsksExit() {
        GameRunner runner = GameRunner.start();
        AppGame game = runner.game();
        assertTrue(game instanceof GameApplication);
        assertSame(game, AppGame.getInstance());
        assertTrue(game.getAds() instanceof AdMobAds);
        assertTrue(game.getServices() instanceof ResolverProvider);
        assertTrue(game.getPayments() instanceof PurchaseService);
        assertTrue(game.getScreens() instanceof AndroidScreenFactory);
        assertTrue(game.getSettings() instanceof StoreLink);
        assertTrue(runner.screen() instanceof InitializingGameScreen);
        assertFalse(runner.exitAsked());

        assertTrue(runner.framesUntil(runner::exitAsked, 600));
        assertTrue(runner.screen() instanceof InitializingGameScreen);
        assertTrue(game.getServices().isGameLoaded());
        assertFalse(game.isSupported());
    }

    @Test
    public void behindTheCheckAFreshInstallCreatesTheDatabaseThenShowsTheMainMenu() {
        GameRunner runner = GameRunner.startBehindLicenceCheck();
        List<Class<?>> screens = new ArrayList<>();
        runner.framesUntil(() -> {
            Class<?> shown = runner.screen().getClass();
            if (screens.isEmpty() || screens.get(screens.size() - 1) != shown)
                screens.add(shown);
            return shown == MainMenuScreen.class;
        }, 1200);
        assertEquals(Arrays.asList(CreatingDatabaseScreen.class, ConsentCheckScreen.class, MainMenuScreen.class), screens);
        assertFalse(runner.exitAsked());
    }
}
