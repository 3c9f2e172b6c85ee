package pl.fennoria.speedwaychallenge21.game.screens.race.lobby;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.game.screens.lobby.invite.OnlineSteps;
import pl.fennoria.speedwaychallenge21.game.screens.race.OnlineWaitingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud.OnlineRaceHud;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** The queue joined, the competition created with other riders, the race ridden, its results shown. */
public class QueueRaceJobTest extends stubs.phone.PhoneTest {
    private final GameServerStandIn server = OnlineSteps.server();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aQueueRaceIsRiddenAndItsResultsShown() {
        GameRunner runner = OnlineSteps.lobby(StartJobSteps.mainMenu());
        server.setLapMillis(1000);
        // the server keeps real time: so do the phone's frames from here
        runner.realTime(true).tapAt(OnlineSteps.QUEUE[0], OnlineSteps.QUEUE[1]);
        assertTrue(runner.screen() instanceof OnlineLobbyScreen);
        // nobody else queues: the server's riders fill the competition
        assertTrue(runner.framesUntil(() -> runner.texts().contains("4. bot") && runner.texts().contains("Leszno"), 600));
        assertTrue(runner.texts().contains("1. Rider1"));
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof OnlineWaitingScreen, 600));
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof RaceScreen, 600));
        assertTrue(runner.framesUntil(() -> runner.texts().contains("lapToGo"), 900));
        // the heat's results: every rider's time, the player's among them
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof OnlineRaceHud, 900));
        runner.show();
        assertTrue(runner.texts().contains("Heat 1"));
        assertTrue(runner.texts().contains(" Rider1"));
        assertTrue(runner.texts().stream().filter(text -> text.matches("\\d+\\.\\d\\d( R)?")).count() == 4);
    }
}
