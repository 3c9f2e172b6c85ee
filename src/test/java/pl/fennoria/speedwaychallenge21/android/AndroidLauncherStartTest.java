package pl.fennoria.speedwaychallenge21.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.archive.AssetLoader;
import app.consent.ConsentCheckScreen;
import app.game.AppGame;
import app.resources.GameAssets;
import pl.fennoria.speedwaychallenge21.android.services.AdMobAds;
import pl.fennoria.speedwaychallenge21.android.services.AndroidScreenFactory;
import pl.fennoria.speedwaychallenge21.android.services.PurchaseService;
import pl.fennoria.speedwaychallenge21.android.services.ResolverProvider;
import pl.fennoria.speedwaychallenge21.android.services.StoreLink;
import pl.fennoria.speedwaychallenge21.game.screens.InitializingGameScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CreatingDatabaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.TutorialScreen;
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

    /**
     * Behind the check a fresh install creates the database and, after the consent check, offers
     * the tutorial match, whose race assets load (with the menu's: every atlas region asked for is
     * found, or the game's log says which is not); leaving it shows the main menu. A second start
     * finds the database and goes straight on to the main menu.
     */
    @Test
    public void behindTheCheckAFreshInstallCreatesTheDatabaseAndASecondStartGoesStraightOn() {
        GameRunner runner = GameRunner.startBehindLicenceCheck();
        assertEquals(Arrays.asList(CreatingDatabaseScreen.class, ConsentCheckScreen.class, TutorialScreen.class),
                screensUntil(runner, TutorialScreen.class));
        GameAssets assets = runner.game().getServices();
        assertTrue(runner.framesUntil(assets::isRaceLoaded, 600));
        AssetLoader models = assets.getLighting();
        assertNotNull(models.getRiderModel().getNode("bikeRear"));
        assertNotNull(models.getTrackModel().getNode("track"));
        assertNotNull(models.getSkydome());
        assertNotNull(models.getDustEffect());
        assertTrue(runner.framesUntil(() -> runner.texts().contains("TutorialInfo1"), 120));
        runner.tap("TutorialInfo1").tapAt(StartJobSteps.TUTORIAL_NEXT[0], StartJobSteps.TUTORIAL_NEXT[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof MainMenuScreen, 600));
        assertFalse(runner.game().getDeviceInfo().getProfile().isIntroPending());
        String log = StartJobSteps.log(runner);
        assertFalse(log, log.contains("Cannot find texture") || log.contains("not loaded"));

        GameRunner again = runner.back().restart();
        assertEquals(Arrays.asList(ConsentCheckScreen.class, MainMenuScreen.class), screensUntil(again, MainMenuScreen.class));
        assertFalse(again.texts().contains("TutorialMainMenuInfo1"));
        assertFalse(again.exitAsked());
    }

    /** The screens shown, in turn, until one of the class is (at most 1200 frames). */
    private static List<Class<?>> screensUntil(GameRunner runner, Class<?> last) {
        List<Class<?>> screens = new ArrayList<>();
        runner.framesUntil(() -> {
            Class<?> shown = runner.screen().getClass();
            if (screens.isEmpty() || screens.get(screens.size() - 1) != shown)
                screens.add(shown);
            return shown == last;
        }, 1200);
        return screens;
    }
}
