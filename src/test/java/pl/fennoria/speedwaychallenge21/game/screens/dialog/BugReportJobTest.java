/*
 * Checks bug reports sent from the settings. In the first test, 40 logged errors push the log past
 * 20 KB before the server starts. With the category box ticked, the report is zipped, the upload
 * progress dialog shows, and the server receives the mail, the description and a zip. That zip
 * equals the diagnostic file on disk and holds the log as its first entry. In the second test, an
 * address without a domain keeps the report dialog open with a warning; once the address is
 * completed, the bare log is sent under its own name.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.server.GameServerStandIn;
import stubs.phone.PhoneTest;

/**
 * A bug report from the options, uploaded to the server stand-in. The game starts while the
 * server is unreachable, so its log holds the connection errors the report is about.
 */
public class BugReportJobTest extends PhoneTest {
    /**
     * Started only partway through each test, after the game has already tried to connect to
     * loopback with nothing listening.
     */
    private GameServerStandIn server;

    @Before
    public void serverUnreachable() {
        // @Before runs ahead of each test, so every game started here points at loopback before
        // any server exists.
        System.setProperty("online.host", "127.0.0.1");
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    @Test
    public void theLogIsZippedAndUploadedInPackets() throws IOException {
        GameRunner runner = StartJobSteps.mainMenu();
        // A log with some history, so the upload takes several packets.
        for (int i = 0; i < 40; i++)
            Log.error("Earlier error " + i, new IllegalStateException("while playing"));
        // Read before the report is sent; this is the expected content of the zip entry.
        byte[] log = Files.readAllBytes(runner.game().getLogFile().toPath());
        // 20 * 1024 = 20480 bytes.
        assertTrue(log.length > 20 * 1024);
        server = GameServerStandIn.start();

        runner.tap("Settings").tap("Report");
        // Ticking CareerOrLeagueBug is what makes the first test expect a zip rather than the bare
        // log.
        runner.tap("Mail").type("player@example.com").tap("Description").type("The game stops").tap("CareerOrLeagueBug").tap("Send");
        assertTrue(runner.dialogs().contains(UploadProgressDialog.class.getName()));
        // Waits up to 300 frames for the upload to finish.
        assertTrue(runner.framesUntil(() -> runner.texts().contains("FileSent"), 300));

        // The first diagnostic recorded by the server; this test sends only one.
        GameServerStandIn.Diagnostic sent = server.getDiagnostics().get(0);
        assertEquals("player@example.com", sent.mailToReply);
        assertEquals("The game stops", sent.description);
        assertEquals("diagnosticFile.zip", sent.fileName);
        File zip = runner.game().getDiagnosticFile();
        // The uploaded bytes must match the zip file the game wrote, byte for byte.
        assertArrayEquals(Files.readAllBytes(zip.toPath()), sent.data);
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(sent.data))) {
            ZipEntry entry = entries.getNextEntry();
            assertEquals("SC_log.txt", entry.getName());
            // Only the first entry is checked against the log read earlier.
            assertArrayEquals(log, entries.readAllBytes());
        }
        // After Close and 30 frames, no dialog may remain open.
        runner.tap("Close").frames(30);
        assertTrue(runner.dialogs().isEmpty());
    }

    @Test
    public void aWrongMailIsRefusedAndWithoutTheBoxTheBareLogIsSent() throws IOException {
        GameRunner runner = StartJobSteps.mainMenu();
        server = GameServerStandIn.start();
        // The address has no domain part, so Send must be refused and the report dialog must stay.
        runner.tap("Settings").tap("Report").tap("Mail").type("player").tap("Send");
        assertTrue(runner.texts().contains("WriteCorrectMail"));
        assertTrue(runner.dialogs().contains(BugReportDialog.class.getName()));

        // The field is found by its current text, and the domain is appended to it.
        runner.tap("player").type("@example.com").tap("Send");
        assertTrue(runner.dialogs().contains(UploadProgressDialog.class.getName()));
        assertTrue(runner.framesUntil(() -> runner.texts().contains("FileSent"), 300));
        GameServerStandIn.Diagnostic sent = server.getDiagnostics().get(0);
        assertEquals("SC_log.txt", sent.fileName);
        // The log is read after the upload and compared with the bytes the server received.
        assertArrayEquals(Files.readAllBytes(runner.game().getLogFile().toPath()), sent.data);
    }
}
