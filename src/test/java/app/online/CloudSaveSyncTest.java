/*
 * Drives one save slot through three sync rounds: after the client logs in and the cloud side
 * answers a list request, it syncs a random 25 000-byte save that is newer locally, then the same
 * save again, then an older three-byte file. A listener turns each callback into a string on a
 * blocking queue, and the test takes the events in arrival order, waiting up to ten seconds for
 * each. The finally block resets the client, unregisters the sync and stops the server even when
 * an assertion fails.
 */
package app.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.profile.ProfileManager;
import app.shell.support.FileOpener;
import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.enums.Language;
import pl.fennoria.speedwaychallenge21.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge21.game.screens.lobby.invite.OnlineSteps;
import stubs.server.GameServerStandIn;

/** Save sync: the newer side's copy goes to the other side, whole across its packets. */
public class CloudSaveSyncTest extends stubs.phone.PhoneTest {
    /**
     * A fixed modification time in milliseconds given to the uploaded save, so the download can be
     * recognised by getting it back.
     */
    private static final long SAVED = 1_600_000_000_000L;

    @Test
    public void theNewerSideIsCopiedWholeAcrossItsPackets() throws Exception {
        GameServerStandIn server = OnlineSteps.server();
        FileOpener storage = new FileOpener(RuntimeEnvironment.getApplication());
        OnlineGameClient client = new OnlineGameClient(DistributionStore.GOOGLE_PLAY);
        CloudSaveSync sync = new CloudSaveSync(new ProfileManager(), client, storage);
        sync.register(); // joined to the client as the game joins them
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // Only four callbacks put anything on the queue: a comparison result under its enum name,
        // onConnected as "sent", onLostConnection as "received", and any error as its text, which
        // then fails the next expected poll.
        sync.addSyncListener(new OnlineEventListener() {
            public void onVersionCompared(ServerClientCompareResult result) {
                heard.add(result.name());
            }

            public void onConnected() {
                heard.add("sent");
            }

            public void onLostConnection() {
                heard.add("received");
            }

            public void onErrorText(String error) {
                heard.add(error);
            }

            public void onScoreChanged(int sent, int length) {
            }

            public void onTimeSynced(long needed, long free) {
            }

            public void onPositionChanged(int received, int length) {
            }
        });
        try {
            client.start(1, "phone", Language.ENGLISH);
            assertTrue(cloudAnswers(sync));
            heard.clear(); // the requests sent while it opened, reported unsent

            File save = storage.createFile("career1.db");
            byte[] career = new byte[25_000]; // three packets
            // A seeded Random gives the same bytes on every run.
            new Random(7).nextBytes(career);
            Files.write(save.toPath(), career);
            // setLastModified returns false when the time cannot be set, so this is asserted.
            assertTrue(save.setLastModified(SAVED));
            // newer here: copied to the cloud
            sync.syncSaveFile(SaveFileSlotType.PLAYER_CAREER, 1, save);
            // poll returns null after ten seconds, which fails the comparison.
            assertEquals("CLIENT_NEWER", heard.poll(10, TimeUnit.SECONDS));
            assertEquals("sent", heard.poll(10, TimeUnit.SECONDS));
            // the same on both sides: nothing moves
            sync.syncSaveFile(SaveFileSlotType.PLAYER_CAREER, 1, save);
            assertEquals("EQUAL", heard.poll(10, TimeUnit.SECONDS));
            // older here: the cloud's copy comes back, whole, with its time
            Files.write(save.toPath(), new byte[]{1, 2, 3});
            // The local copy is set one minute older than the saved time, so the server's copy
            // wins.
            assertTrue(save.setLastModified(SAVED - 60_000));
            sync.syncSaveFile(SaveFileSlotType.PLAYER_CAREER, 1, save);
            assertEquals("SERVER_NEWER", heard.poll(10, TimeUnit.SECONDS));
            assertEquals("received", heard.poll(10, TimeUnit.SECONDS)); // told before it is unpacked
            // The file is written after the "received" event, so this waits up to 100 rounds of 50
            // ms for its time to change.
            for (int i = 0; i < 100 && save.lastModified() != SAVED; i++)
                Thread.sleep(50);
            assertEquals(SAVED, save.lastModified());
            // The downloaded bytes must equal the uploaded save.
            assertArrayEquals(career, Files.readAllBytes(save.toPath()));
            // No further events may be left on the queue.
            assertTrue(heard.isEmpty());
        } finally {
            client.reset();
            sync.unregister();
            server.stop();
        }
    }

    /** Waits until the cloud socket (opened once the game socket logs in) answers a request. */
    private static boolean cloudAnswers(CloudSaveSync sync) throws InterruptedException {
        // Each pass sends a list request whose answer releases the latch, then waits 100 ms. It
        // gives up after 100 passes and reports whether any answer came.
        CountDownLatch answered = new CountDownLatch(1);
        for (int i = 0; i < 100 && answered.getCount() > 0; i++) {
            sync.requestSaveFileList((types, slots, times, sizes) -> answered.countDown());
            answered.await(100, TimeUnit.MILLISECONDS);
        }
        return answered.getCount() == 0;
    }
}
