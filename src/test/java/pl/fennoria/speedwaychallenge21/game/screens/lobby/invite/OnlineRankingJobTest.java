/*
 * Checks the rooms lobby's online ranking against a server started for each test. A friend's phone
 * joins the queue and then quits its competition, so the ranking lists it first with 0/1, above
 * the player. The test then switches the ranking to the daily period and waits for the server's
 * answer. The server field is created with each test instance, and the @After method stops it.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import app.online.OnlineGameClient;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** The online ranking listed. */
public class OnlineRankingJobTest extends stubs.phone.PhoneTest {
    /**
     * OnlineSteps.server() sets a random loopback host through a system property before starting,
     * so each new test instance gets its own server address.
     */
    private final GameServerStandIn server = OnlineSteps.server();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRankingListsWhoPlayedAndThePlayer() throws Exception {
        GameRunner runner = OnlineSteps.lobby(StartJobSteps.mainMenu());
        // Kasia's phone joins the queue and leaves its competition once created: a game in her record
        OnlineGameClient kasia = OnlineSteps.friendPhone("Kasia");
        // The arguments of the second onDistributionStores call are awaited, each poll for up to
        // 10 s, so the queue join has been answered before the quit is sent.
        OnlineSteps.hear(kasia, "onDistributionStores", () -> kasia.sendMessage(kasia.joinQueue(null, null)), 2);
        kasia.sendQuitGame();

        OnlineSteps.await(runner.tapAt(OnlineSteps.RANKING[0], OnlineSteps.RANKING[1]), "Kasia");
        assertTrue(runner.texts().containsAll(Arrays.asList("OnlineRankingType_ALL_TIME", "1.", "Kasia", "0/1", "2.", "Rider1")));
        // another period asked for: its title once the server answers
        runner.tap("OnlineRankingType_ALL_TIME").frames(10).tap("OnlineRankingType_DAILY");
        assertTrue(runner.framesUntil(() -> Collections.frequency(runner.texts(), "OnlineRankingType_DAILY") == 2, 600));
        assertTrue(runner.texts().contains("Kasia"));
    }
}
