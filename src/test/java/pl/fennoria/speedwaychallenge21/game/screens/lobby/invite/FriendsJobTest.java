package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** A user found by nickname, added as friend, removed. */
public class FriendsJobTest extends stubs.phone.PhoneTest {
    private final GameServerStandIn server = OnlineSteps.server();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aUserFoundByNicknameBecomesAFriendAndIsRemoved() throws Exception {
        GameRunner runner = OnlineSteps.buyOnline(OnlineSteps.lobby(StartJobSteps.mainMenu()));
        OnlineSteps.friendPhone("Kasia");
        runner.tapAt(OnlineSteps.PRIVATE_GAME[0], OnlineSteps.PRIVATE_GAME[1]).tapAt(576, 666).frames(30).tapAt(1637, 165).frames(30);

        // a nickname nobody has is refused; hers is found and she takes the slot
        runner.tapAt(950, 690).frames(30).tap("nickName").type("Kasai").tapAt(1400, 850);
        OnlineSteps.await(runner, "UserNotFound: Kasai");
        runner.tap("OK").frames(30).tap("Kasai").type("\b\b\b\b\bKasia").tapAt(1400, 850);
        OnlineSteps.await(runner, InviteUsersScreen.class, "Kasia");
        // a game created with her makes her a friend: her slot freed, the friends list shows her
        runner.tapAt(1637, 165).frames(30).back().tap("Yes").frames(30);
        OnlineSteps.await(runner.tapAt(950, 690).frames(10).tapAt(950, 690), SelectUserScreen.class, "Kasia");
        // removed, she stays gone from the list the server sends (half a second of real time)
        runner.tapBeside("Kasia", 380, 0).frames(30).back().tapAt(950, 690).realTime(true).frames(30);
        assertTrue(runner.screen() instanceof SelectUserScreen);
        assertFalse(runner.texts().contains("Kasia"));
    }
}
