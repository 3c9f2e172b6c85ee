package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CareerMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.lobby.invite.EditOnlineProfileScreen;
import pl.fennoria.speedwaychallenge21.game.screens.lobby.invite.OnlineSteps;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** The profile backed up on exit and restored; a career save copied to the cloud and back, listed and deleted. */
public class CloudSavesJobTest extends stubs.phone.PhoneTest {
    /** The first slot's buttons on the career load screen (its 1920x1080 layout). */
    private static final float[] CONTINUE = {419, 884}, DELETE = {1372, 884}, SYNC = {1572, 884};
    private final GameServerStandIn server = OnlineSteps.server();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theProfileAndACareerGoToTheCloudAndBack() throws Exception {
        // mail and password registered: from the next start on, the profile is kept in the cloud
        GameRunner runner = StartJobSteps.mainMenu();
        OnlineSteps.await(runner.tap("Profile"), "QueryForRegisterDialog").tap("OK").frames(30);
        runner.tapAt(1400, 550).frames(10).tapAt(1050, 850).type("jan@example.com").tapAt(1050, 650).type("secret")
                .tapAt(1050, 450).type("secret").tap("Confirm");
        OnlineSteps.await(runner, "CheckYourMailboxToConfirmAddress").tap("OK");
        OnlineSteps.await(runner, EditOnlineProfileScreen.class, "jan@example.com").back().frames(30);
        runner = restart(runner);
        buy10kScp(runner);
        runner.back();
        assertTrue(runner.texts().contains("BackingUpProfile"));
        assertTrue(runner.framesUntil(runner::exitAsked, 300));
        // the next start: 10k more, then the profile restored from the copy made on exit
        runner = restart(runner);
        buy10kScp(runner);
        assertTrue(runner.texts().contains("20 000"));
        OnlineSteps.await(runner.tap("Profile"), "RestoreProfile").tap("RestoreProfile").frames(10)
                .tapAt(1050, 850).type("jan@example.com").tapAt(1050, 650).type("secret").tap("Restore");
        OnlineSteps.await(runner, EditOnlineProfileScreen.class, "10 000");

        // a career: its save copied to the cloud, deleted here, copied back
        runner.back().frames(60).tap("PlayerCareer").tap("Demo").frames(30);
        runner.tap("[field 1]").type("Jan").tap("[field 1]").type("Test").tapAt(1637, 164);
        GameRunner game = runner;
        assertTrue(runner.framesUntil(() -> game.screen() instanceof CareerMenuScreen, 3000));
        runner.frames(60);
        for (int i = 0; i < 14; i++)
            runner.tapAt(100, 1000); // the career menu's first-visit hints
        runner.frames(60).back().tap("Yes").frames(60).tap("PlayerCareer").tap("Demo").frames(30);
        sync(runner, "FileSent").tap("Close").frames(30);
        runner.tapAt(DELETE[0], DELETE[1]).tap("Yes").frames(30);
        assertTrue(!runner.texts().contains("Jan Test (2021-01-01)"));
        sync(runner, "FileReceived").tap("Close").frames(30);
        assertTrue(runner.texts().contains("Jan Test (2021-01-01)"));

        // the career played on (its message read); the cloud too small for the new save: its copies listed, one deleted
        runner.tapAt(CONTINUE[0], CONTINUE[1]);
        assertTrue(runner.framesUntil(() -> game.screen() instanceof CareerMenuScreen, 3000));
        runner.frames(60).tapAt(1717, 164).tap("Show").frames(30).back().frames(30).back().tap("Yes").frames(60);
        server.setCloudSpace(1024);
        runner.tap("PlayerCareer").tap("Demo").frames(30);
        sync(runner, "NotEnoughFreeSpace").tap("ShowSaveFiles").frames(60);
        assertTrue(runner.texts().contains("Career"));
        runner.tap("x").frames(60);
        assertFalse(runner.texts().contains("x")); // the last copy gone: the emptied list rebuilt without its row
        runner.tap("Close").frames(30);
        BlockingQueue<Integer> copies = new LinkedBlockingQueue<>();
        runner.game().getTracker().requestSaveFileList((types, slots, times, sizes) -> copies.add(types.length));
        assertEquals(0, (int) copies.poll(10, TimeUnit.SECONDS));
    }

    /** The first slot's sync button tapped once it shows (after the server's list of copies); waits for the outcome. */
    private static GameRunner sync(GameRunner runner, String outcome) {
        for (int i = 0; i < 20 && runner.dialogs().isEmpty(); i++)
            runner.frames(10).tapAt(SYNC[0], SYNC[1]);
        assertTrue(runner.framesUntil(() -> runner.texts().contains(outcome), 600));
        return runner;
    }

    /** The game left and started again: on its main menu, once the cloud knows the player registered. */
    private static GameRunner restart(GameRunner runner) {
        GameRunner restarted = runner.restart();
        assertTrue(restarted.framesUntil(() -> restarted.screen() instanceof MainMenuScreen
                && restarted.game().getTracker().isLoggedIn(), 600));
        return restarted.frames(30);
    }

    /** A 10k SCP pack bought in the shop (the billing stand-in set paid for it by test code). */
    private static void buy10kScp(GameRunner runner) {
        PaidProducts.set("scp_10k");
        runner.tap("Shop").tap("10k SCP").frames(60);
        PaidProducts.set();
        runner.back().frames(60);
    }
}
