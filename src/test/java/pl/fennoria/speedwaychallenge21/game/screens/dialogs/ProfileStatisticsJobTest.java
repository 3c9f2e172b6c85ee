package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.game.screens.lobby.invite.OnlineSteps;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud.OnlineRaceHud;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** The profile, statistics and best track times shown after races. */
public class ProfileStatisticsJobTest extends stubs.phone.PhoneTest {
    /** The online profile's bottom buttons (images, in its 1920x1080 layout). */
    private static final float[] PROFILE = {717, 102}, STATISTICS = {897, 102}, RECORDS = {1077, 102};
    private final GameServerStandIn server = OnlineSteps.server();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theProfileStatisticsAndRecordsShowTheRaceRidden() {
        // a heat ridden online (as the queue job rides it), then the competition left
        GameRunner runner = OnlineSteps.lobby(StartJobSteps.mainMenu());
        server.setLapMillis(1000);
        server.setSeed(5); // the player wins the first heat
        runner.realTime(true).tapAt(OnlineSteps.QUEUE[0], OnlineSteps.QUEUE[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof OnlineRaceHud, 2400));
        runner.realTime(false).back().tap("Yes").frames(60).back().frames(30);

        OnlineSteps.await(runner.tap("Profile"), "QueryForRegisterDialog").tap("OK").frames(30); // no mail yet
        runner.tapAt(STATISTICS[0], STATISTICS[1]).frames(30);
        assertEquals("1", after(runner.texts(), "RacesCount"));
        OnlineSteps.await(runner.back(), "QueryForRegisterDialog").tap("OK").frames(30);
        runner.tapAt(PROFILE[0], PROFILE[1]).frames(30);
        assertNotEquals("0 SCP", after(runner.texts(), "SCPPointsTotal"));
        OnlineSteps.await(runner.back(), "QueryForRegisterDialog").tap("OK").frames(30);
        runner.tapAt(RECORDS[0], RECORDS[1]).frames(30);
        List<String> texts = runner.texts();
        // the heat's track: its best online time (the fourth column), none in the other three
        int leszno = texts.indexOf("Leszno");
        assertEquals(List.of("-", "-", "-"), texts.subList(leszno + 1, leszno + 4));
        assertTrue(texts.get(leszno + 4).matches("\\d+\\.\\d\\ds"));
    }

    private static String after(List<String> texts, String label) {
        return texts.get(texts.indexOf(label) + 1);
    }
}
