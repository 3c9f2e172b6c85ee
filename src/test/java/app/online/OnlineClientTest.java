/*
 * Checks that OnlineClient copes with a dropped connection. A client connects to the
 * GameServerStandIn, the server is stopped until the socket reports closed, and a new server is
 * started. The next message sent must come back through the handler's filterMessage rather than
 * vanish, and the socket must reopen by itself. A second ping then travels normally and reaches
 * handleMessage. The within helper polls socket state instead of sleeping a fixed time.
 */
package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge21.core.messages.PingServerIndicator;
import pl.fennoria.speedwaychallenge21.game.screens.lobby.invite.OnlineSteps;
import stubs.server.GameServerStandIn;

/** The client's socket: a message sent on a closed socket is handed to the handlers' filter and the socket reconnects. */
public class OnlineClientTest {

    @Test
    public void aClosedSocketReportsTheUnsentMessageAndReconnects() throws Exception {
        GameServerStandIn server = OnlineSteps.server();
        BlockingQueue<OnlineMessage> handled = new LinkedBlockingQueue<>(), filtered = new LinkedBlockingQueue<>();
        OnlineClient socket = new OnlineClient("ws://" + OnlineClient.host("203.0.113.10") + ":" + GameServerStandIn.SUPERVISOR_PORT);
        socket.addHandler(new OnlineMessageHandler() {
            // Each callback records the message and returns the queue's add result, which is true
            // for an unbounded LinkedBlockingQueue.
            public boolean handleMessage(OnlineMessage message) {
                return handled.add(message);
            }

            public boolean filterMessage(OnlineMessage message) {
                return filtered.add(message);
            }
        });
        try {
            assertTrue(socket.connectBlocking(10, TimeUnit.SECONDS));
            server.stop();
            // Waiting for isClosed before the restart makes sure the next send meets a closed
            // socket, the case under test.
            assertTrue(within(socket::isClosed));
            server = GameServerStandIn.start("track01");

            PingServerIndicator lost = new PingServerIndicator(1);
            socket.sendMessage(lost);
            // assertSame checks that the filtered message is the very instance that was sent.
            assertSame(lost, filtered.poll(10, TimeUnit.SECONDS));
            assertTrue(within(socket::isOpen));
            socket.sendMessage(new PingServerIndicator(42));
            assertEquals(42, ((PingServerIndicator) handled.poll(10, TimeUnit.SECONDS)).getCurrentTime());
            // Once reconnected, a send is delivered and not reported as unsent, so the filter
            // queue must still be empty.
            assertTrue(filtered.isEmpty());
        } finally {
            socket.close();
            server.stop();
        }
    }

    /**
     * Polls at most 1000 times, 10 ms apart, so about ten seconds, then checks once more so that a
     * condition met during the last sleep still counts.
     */
    private static boolean within(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        return condition.getAsBoolean();
    }
}
