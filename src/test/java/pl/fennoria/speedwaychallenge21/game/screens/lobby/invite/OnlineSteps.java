package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;

import app.online.ItemStateListener;
import app.online.OnlineGameClient;
import app.online.OnlineListener;
import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.enums.Language;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;

/** Steps the online job tests share: the server stand-in, the main menu, the rooms lobby. */
public final class OnlineSteps {
    /** The rooms lobby's buttons (images, in its 1920x1080 layout): the queue, a private game, invitations, ranking. */
    public static final float[] QUEUE = {430, 480}, PRIVATE_GAME = {780, 480}, INVITATIONS = {1130, 480}, RANKING = {1480, 480};

    private OnlineSteps() {
    }

    /** The server stand-in on a loopback address of its own (runs side by side share no port), the client pointed at it. */
    public static GameServerStandIn server() {
        Random random = new Random();
        System.setProperty("online.host", "127.0." + (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254)));
        GameServerStandIn server = GameServerStandIn.start("track01");
        server.setQueueWaitMillis(300);
        server.setLapMillis(400);
        return server;
    }

    /** From the main menu into the rooms lobby, its first tutorial tapped through. */
    public static GameRunner lobby(GameRunner runner) {
        runner.tap("Multiplayer");
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof RoomsLobbyScreen, 300));
        runner.frames(30);
        for (int i = 0; i < 12; i++)
            runner.tap("TcpRooms");
        runner.framesUntil(() -> runner.game().getMessages().isConnected(), 300);
        runner.frames(10);
        return runner;
    }

    /** Frames until the screen shows the text (a server's answer, say); fails if it doesn't within 10 s of the phone's time. */
    public static GameRunner await(GameRunner runner, String text) {
        return await(runner, Object.class, text);
    }

    /** Frames until a screen of that class shows the text. */
    public static GameRunner await(GameRunner runner, Class<?> screen, String text) {
        assertTrue("waiting for " + text, runner.framesUntil(() -> screen.isInstance(runner.screen()) && runner.texts().contains(text), 600));
        return runner.frames(2);
    }

    /** The unlock online play asks for, bought in the store it offers (the billing stand-in set paid by test code). */
    public static GameRunner buyOnline(GameRunner runner) {
        PaidProducts.set("online_mode");
        runner.tapAt(PRIVATE_GAME[0], PRIVATE_GAME[1]);
        runner.tap("Store");
        runner.tap("EnableOnline");
        PaidProducts.set();
        runner.tap("OK").back().frames(30);
        return runner;
    }

    /** A friend's phone: the project's online client on a device id of its own, logged in and renamed. */
    public static OnlineGameClient friendPhone(String nickName) throws InterruptedException {
        OnlineGameClient friend = new OnlineGameClient(DistributionStore.GOOGLE_PLAY);
        CountDownLatch loggedIn = new CountDownLatch(1);
        friend.addGameListener(new ItemStateListener() {
            public void onItemSelected(int userId, boolean registered) {
                loggedIn.countDown();
            }

            public void onItemToggled(int userId, boolean registered) {
            }
        });
        friend.start(1, "friend-phone-" + nickName, Language.ENGLISH);
        assertTrue(loggedIn.await(10, TimeUnit.SECONDS));
        assertEquals(true, hear(friend, "onActionResult", () -> friend.sendChangeNickName(nickName))[0]);
        return friend;
    }

    /** Sends a request from a phone's client and returns the arguments of the listener call it next hears by that name. */
    public static Object[] hear(OnlineGameClient phone, String method, Runnable request) throws InterruptedException {
        return hear(phone, method, request, 1);
    }

    /** As hear, the arguments of the n-th such call. */
    public static Object[] hear(OnlineGameClient phone, String method, Runnable request, int n) throws InterruptedException {
        BlockingQueue<Object[]> heard = new LinkedBlockingQueue<>();
        OnlineListener listener = (OnlineListener) Proxy.newProxyInstance(OnlineListener.class.getClassLoader(),
                new Class<?>[]{OnlineListener.class}, (proxy, called, args) -> {
                    if (called.getName().equals(method))
                        heard.add(args);
                    return called.getName().equals("equals") ? proxy == args[0] : called.getName().equals("hashCode") ? 0 : null;
                });
        phone.addListener(listener);
        request.run();
        Object[] args = null;
        for (int i = 0; i < n; i++)
            args = heard.poll(10, TimeUnit.SECONDS);
        phone.removeListener(listener);
        assertNotNull(method + " not heard", args);
        return args;
    }
}
