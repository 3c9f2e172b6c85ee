package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import app.online.OnlineGameClient;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.Language;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** Nickname and logo, mail and password registered and changed, password reset, the profile restored on another device. */
public class OnlineProfileJobTest extends stubs.phone.PhoneTest {
    private final GameServerStandIn server = OnlineSteps.server();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOnlineProfileIsEditedAndRestoredOnAnotherDevice() throws Exception {
        GameRunner runner = StartJobSteps.mainMenu();
        OnlineGameClient olek = OnlineSteps.friendPhone("Olek");
        OnlineSteps.await(runner.tap("Profile"), "QueryForRegisterDialog").tap("OK").frames(30); // no mail yet

        // a taken nickname is refused, a free one taken; the next logo chosen and answered
        runner.tap("Rider1").type("\b\b\b\b\b\bOlek").tapAt(1400, 700).frames(10).tap("Yes");
        OnlineSteps.await(runner, "NickNameAlreadyTaken").tap("OK").frames(30);
        runner.tap("Olek").type("\b\b\b\bTomek").tapAt(1400, 700).frames(10).tap("Yes");
        answered(runner);
        runner.tapAt(1100, 880).tapAt(1400, 870);
        answered(runner);

        // mail and password registered
        runner.tapAt(1400, 550).frames(10).tapAt(1050, 850).type("tomek@example.com").tapAt(1050, 650).type("first")
                .tapAt(1050, 450).type("first").tap("Confirm");
        OnlineSteps.await(runner, "CheckYourMailboxToConfirmAddress").tap("OK");
        OnlineSteps.await(runner, EditOnlineProfileScreen.class, "tomek@example.com");
        // the mail changed: a wrong password refused, then the right one
        runner.tapAt(1400, 550).frames(10).tapAt(1050, 650).type("tomek@example.org").tapAt(1050, 450).type("frist").tap("Confirm");
        OnlineSteps.await(runner, "WrongPassword").tap("OK").frames(30).tap("frist").type("\b\b\b\b\bfirst").tap("Confirm");
        OnlineSteps.await(runner, "CheckYourMailboxToConfirmAddress").tap("OK");
        OnlineSteps.await(runner, EditOnlineProfileScreen.class, "tomek@example.org");
        // the password changed (back to the profile on success), then reset: the new one comes by mail
        runner.tapAt(1505, 400).frames(10).tapAt(1050, 850).type("first").tapAt(1050, 650).type("second")
                .tapAt(1050, 450).type("second").tap("Confirm");
        OnlineSteps.await(runner, EditOnlineProfileScreen.class, "tomek@example.org");
        runner.tapAt(1295, 400).frames(10).tap("Reset");
        OnlineSteps.await(runner, "CheckYourMailboxToConfirmAddress").tap("OK");
        OnlineSteps.await(runner, EditOnlineProfileScreen.class, "tomek@example.org");
        assertEquals("tomek@example.org", server.getSentMails().get(0)[0]);

        // Olek's account, registered on his old phone, restored on this one
        OnlineSteps.hear(olek, "onActionResult", () -> olek.sendSetMailAndPassword("olek@example.com", "olek-pass", Language.ENGLISH));
        runner.tap("RestoreProfile").frames(10).tapAt(1050, 850).type("olek@example.com").tapAt(1050, 650).type("olek-pass")
                .tap("Restore");
        OnlineSteps.await(runner, EditOnlineProfileScreen.class, "olek@example.com");
        assertTrue(runner.texts().contains("Olek"));
    }

    /** Frames until the profile's waiting message is gone: the server answered, with no error shown. */
    private static void answered(GameRunner runner) {
        assertTrue(runner.framesUntil(() -> !runner.texts().contains("WaitingForServerResponse"), 600));
        assertTrue(runner.frames(30).dialogs().isEmpty());
    }
}
