package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import app.online.OnlineGameClient;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.messages.CreateGameIndicator;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** A private game: tracks picked, a friend invited; the friend's invitation listed and accepted. */
public class PrivateGameJobTest extends stubs.phone.PhoneTest {
    private final GameServerStandIn server = OnlineSteps.server();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aFriendIsInvitedAndTheFriendsInvitationAccepted() throws Exception {
        GameRunner runner = OnlineSteps.buyOnline(OnlineSteps.lobby(StartJobSteps.mainMenu()));
        OnlineGameClient kasia = OnlineSteps.friendPhone("Kasia");

        // a Polish track, Kasia found by her nickname and invited, the game created
        runner.tapAt(OnlineSteps.PRIVATE_GAME[0], OnlineSteps.PRIVATE_GAME[1]).tapAt(576, 666).frames(30).tapAt(1637, 165).frames(30);
        runner.tapAt(950, 690).frames(30).tap("nickName").type("Kasia").tapAt(1400, 850);
        OnlineSteps.await(runner, InviteUsersScreen.class, "Kasia");
        // Kasia moved down (Down buttons) to the colourless slot 4, which doesn't count: no game to start; moved back up
        runner.tapAt(1350, 690).tapAt(1350, 530).tapAt(1350, 370).tapAt(1637, 165).frames(30);
        assertTrue(runner.screen() instanceof InviteUsersScreen);
        runner.tapAt(1150, 210).tapAt(1150, 370).tapAt(1150, 530).tapAt(1637, 165);
        // Kasia's phone lists the invitation and accepts it: the competition starts with both
        Object[] invitations = OnlineSteps.hear(kasia, "onFileListing", kasia::requestInvitations);
        assertArrayEquals(new String[]{"Rider1"}, (String[]) invitations[1]);
        kasia.sendMessage(kasia.joinGame(null, null, ((String[]) invitations[0])[0])); // her phone builds no race here
        assertTrue(runner.framesUntil(() -> runner.texts().contains("2. Kasia") && runner.texts().contains("Leszno"), 300));

        // the player quits to the rooms lobby; Kasia invites the player, found by nickname
        runner.back().tap("Yes").back().back().back().frames(30);
        int player = (Integer) OnlineSteps.hear(kasia, "onFriendStatus", () -> kasia.findUser("Rider1"))[0];
        kasia.sendMessage(new CreateGameIndicator("friend-phone-Kasia", "track01", 0, new int[]{player}));
        // the player's invitations list hers; the player joins: the competition starts with both
        runner.tapAt(OnlineSteps.INVITATIONS[0], OnlineSteps.INVITATIONS[1]);
        assertTrue(runner.framesUntil(() -> runner.texts().stream().anyMatch(text -> text.startsWith("Kasia - ")), 600));
        runner.tap(runner.texts().stream().filter(text -> text.startsWith("Kasia - ")).findFirst().get()).tap("JoinInvitation");
        assertTrue(runner.framesUntil(() -> runner.texts().contains("1. Kasia") && runner.texts().contains("2. Rider1"), 300));
    }
}
