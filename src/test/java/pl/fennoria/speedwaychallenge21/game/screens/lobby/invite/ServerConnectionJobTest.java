package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.ServerStatus;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** Connect, version check, server status and ping in the rooms lobby; the update offer. */
public class ServerConnectionJobTest extends stubs.phone.PhoneTest {
    private final GameServerStandIn server = OnlineSteps.server();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewerVersionIsOfferedThenTheLobbyShowsTheServer() {
        server.setVersionNumber(2);
        GameRunner runner = StartJobSteps.toMainMenu().frames(30);
        assertTrue(runner.texts().contains("NewVersionAvailable"));
        runner.tap("Yes").frames(30);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().contains("details?id="));
        OnlineSteps.lobby(StartJobSteps.menuHints(runner));
        assertTrue(runner.texts().contains("UpdateAppToPlayOnline"));
        assertFalse(runner.game().getMessages().isConnected());

        // the phone's version is the newest now; the server tells a status text
        server.setVersionNumber(1);
        server.setServerStatus(ServerStatus.ENABLED, "ServerRestartAt2200");
        OnlineSteps.await(runner.back().tap("Multiplayer"), "ServerRestartAt2200");
        assertTrue(runner.game().getMessages().isConnected());
        // on this first connected entry, once logged in: the player's nickname, riders online, competitions, the ping
        OnlineSteps.await(runner, "Rider1");
        assertTrue(runner.framesUntil(() -> runner.texts().containsAll(java.util.List.of("1", "0"))
                && runner.texts().stream().anyMatch(text -> text.matches("\\d+ ms")), 300));
    }
}
