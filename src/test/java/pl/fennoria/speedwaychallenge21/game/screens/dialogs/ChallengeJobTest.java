package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.challenge.Challenge;
import app.league.season.TutorialSession;
import app.match.squad.SubstitutionMeeting;
import app.profile.PlayerProfile;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen2;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceSteps;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.MatchResultScreen;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** Challenges: one unlocked with SC points (refused without them), played to its result. */
public class ChallengeJobTest extends PhoneTest {

    @Test
    public void aChallengeUnlockedWithScPointsIsPlayedToItsResult() {
        GameRunner runner = StartJobSteps.mainMenu();
        PlayerProfile profile = runner.game().getDeviceInfo().getProfile();
        runner.tap("Challenge");
        TutorialSession session = (TutorialSession) ((BaseScreen) runner.screen()).host;
        for (int i = 0; i < 8; i++)
            runner.tapAt(1750, 860); // the selector's next arrow
        assertTrue(runner.texts().contains("ChallengeName_9"));
        Challenge challenge = session.getRanking().findChallenge(9);
        assertEquals(3, challenge.getItems().size());

        // Its teams and track are to be bought: refused with no SC points, bought with them.
        runner.tapAt(1512, 164); // unlock
        assertTrue(runner.texts().stream().anyMatch(t -> t.startsWith("YouHaveToBuyToUnlockChallenge:")));
        runner.tap("Yes");
        assertTrue(runner.texts().contains("NotEnoughSCP"));
        runner.tap("OK");
        assertTrue(runner.framesUntil(() -> runner.dialogs().isEmpty(), 120));
        assertEquals(3, challenge.getItems().size());
        profile.addPlusTime(2000); // SC points the player has earned
        runner.tapAt(1512, 164);
        runner.tap("Yes");
        assertTrue(runner.framesUntil(() -> runner.dialogs().isEmpty(), 120));
        assertTrue(challenge.isEmpty());
        assertEquals(400, profile.getPlusTime());

        // Played at Easy: the lobby, then every heat of the player's team must be ridden (it
        // cannot be simulated); each is started, paused and ended with the back key.
        runner.tapAt(1717, 164); // play
        runner.framesUntil(() -> runner.texts().stream().noneMatch(t -> t.startsWith("LoadingText_")), 600);
        runner.tapAt(1637, 164);
        runner.tapAt(1115, 162); // no rider picked: start asks for a simulation
        runner.tapAt(1637, 164);
        assertTrue(runner.texts().contains("ChallengeSimulationForbidden"));
        runner.tap("OK");
        assertTrue(runner.framesUntil(() -> runner.dialogs().isEmpty(), 120));
        SubstitutionMeeting meeting = null;
        for (int i = 0; i < 80 && !(runner.screen() instanceof MatchResultScreen); i++) {
            if (runner.screen() instanceof RaceScreen2) {
                meeting = (SubstitutionMeeting) RaceSteps.session(runner).getRules().getRace();
                runner.framesUntil(() -> RaceSteps.state(runner) == RaceState.WaitingForRiders, 600);
                runner.back().back();
                runner.framesUntil(() -> !(runner.screen() instanceof RaceScreen2), 300);
            } else {
                if (runner.screen() instanceof app.consent.DragSlotScreen && i == 0)
                    runner.tapAt(1115, 722); // the marker back on the first rider's slot
                runner.tapAt(1637, 164);
            }
        }
        assertTrue(runner.screen() instanceof MatchResultScreen);
        assertTrue(meeting.isComplete());
        // The challenge's reward is kept for the difficulty exactly when its condition was met.
        assertEquals(challenge.matches(meeting), profile.hasId(9, Difficulty.Easy));
    }
}
