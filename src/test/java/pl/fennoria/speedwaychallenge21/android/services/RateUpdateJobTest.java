/*
 * Checks that the game opens its store listing in two ways. In the first test, a local server
 * reports version 2, and the main menu asks about a new version; answering Yes starts a view
 * intent for the store's web page. In the second test, a store app is registered for the market:
 * address in Robolectric's package manager, and a settings refresh starts that app's activity
 * directly, in a new task. The only shared state is the server field, which is stopped after each
 * test.
 */
package pl.fennoria.speedwaychallenge21.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;
import stubs.server.GameServerStandIn;

/** The store page the game opens (StoreLink), e.g. when the server announces a newer version. */
public class RateUpdateJobTest extends PhoneTest {
    /**
     * Set only by the first test, so it stays null in the second; the stop step checks for null.
     */
    private GameServerStandIn server;

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    @Test
    public void aNewerVersionOpensTheStorePage() {
        // The host must be set before the game starts at the tutorial step, so that the game
        // connects to the server on loopback.
        System.setProperty("online.host", "127.0.0.1");
        server = GameServerStandIn.start();
        server.setVersionNumber(2);
        GameRunner runner = StartJobSteps.tutorialLobby();
        runner.tap("TutorialInfo1").tapAt(StartJobSteps.TUTORIAL_NEXT[0], StartJobSteps.TUTORIAL_NEXT[1]);
        // Waits up to 600 frames for the main menu, where the version notice appears.
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof MainMenuScreen, 600));
        assertTrue(runner.texts().contains("NewVersionAvailable"));
        runner.tap("Yes");
        // The intent started by the Yes tap; the test expects the web address here because no
        // store app is registered in this test.
        Intent opened = shadowOf(runner.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + runner.activity().getPackageName(), opened.getDataString());
    }

    @Test
    public void withThePlayStoreInstalledItsOwnPageIsOpened() {
        GameRunner runner = GameRunner.start();
        String page = "market://details?id=" + runner.activity().getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Lets the package manager resolve this exact market: view intent to the store activity
        // built above.
        shadowOf(runner.activity().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), store);

        // The test expects this refresh to open the store page at once.
        runner.game().getSettings().refresh();
        Intent opened = shadowOf(runner.activity()).getNextStartedActivity();
        assertEquals(page, opened.getDataString());
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), opened.getComponent());
        // The new-task bit is tested with a mask because other flags may be set alongside it.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
