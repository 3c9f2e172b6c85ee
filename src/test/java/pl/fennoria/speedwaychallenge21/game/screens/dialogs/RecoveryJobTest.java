/*
 * Drives the game through restarts to check how start-up recovers from damaged save files. The
 * first test replaces the profile with garbage bytes and expects an error screen whose buttons
 * share the log and a copy of the profile and whose reset deletes it, so the next start reaches
 * the tutorial. It then drops the database's tables and expects a dialog that deletes the file,
 * after which the next start rebuilds it. The second test fills the database file with bytes
 * SQLite cannot read and expects the same dialog with neither backup nor delete offered. Each
 * restart hands back a new runner over the same files.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.TutorialScreen;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** Recovering from an unreadable profile and a damaged database. */
public class RecoveryJobTest extends PhoneTest {

    @Test
    public void anUnreadableProfileIsResetAndADamagedDatabaseDeletedThenRebuilt() throws IOException {
        GameRunner runner = StartJobSteps.tutorialLobby();
        File profile = runner.game().getDeviceInfo().getProfileFile().file();
        // Three bytes overwrite the profile file, so the next start cannot read it.
        Files.write(profile.toPath(), new byte[]{1, 2, 3});

        GameRunner second = runner.restart();
        // No frames are run here: the error screen is expected as the very first screen after the
        // restart.
        assertTrue(second.screen() instanceof ProfileErrorScreen);
        // Each share is checked right after its tap, because assertShared reads the next intent
        // the activity started.
        assertShared(second.tap("ViewLog"), "SC_log.txt");
        assertShared(second.tap("SaveAsTxt"), "RenlenexChallengeProfile_copy");
        // The reset is confirmed with Yes, and the file is expected to be gone at once, before any
        // restart.
        second.tap("ResetProfile").tap("Yes");
        assertFalse(profile.exists());
        // Back leaves the error screen before the restart; the new start gets up to 1200 frames to
        // reach the tutorial with a fresh profile.
        GameRunner third = second.back().restart();
        assertTrue(third.framesUntil(() -> third.screen() instanceof TutorialScreen, 1200));

        File database = third.activity().getDatabasePath("RenlenexChallenge");
        // The file is kept but emptied of tables, so the game can still open it yet finds its
        // content broken.
        dropTables(database);
        GameRunner fourth = third.restart();
        assertTrue(fourth.framesUntil(() -> fourth.screen() instanceof DatabaseErrorDialog, 1200));
        // Delete is not offered at first; it is tapped only after SaveBackup has shared a copy of
        // the database.
        assertFalse(fourth.texts().contains("Delete"));
        assertShared(fourth.tap("SaveBackup"), "RenlenexChallenge_copy");
        fourth.tap("Delete");
        // Delete removes the database file itself, not just its tables.
        assertFalse(database.exists());
        GameRunner fifth = fourth.back().restart();
        // Right after the restart the rebuild screen is shown, and only once it finishes does the
        // tutorial follow.
        assertTrue(fifth.screen() instanceof CreatingDatabaseScreen);
        assertTrue(fifth.framesUntil(() -> fifth.screen() instanceof TutorialScreen, 1200));
    }

    @Test
    public void aDatabaseSqliteCannotReadOffersNoDelete() throws IOException {
        GameRunner runner = StartJobSteps.tutorialLobby();
        // 4096 zero bytes replace the database file, so this start fails in the SQL driver rather
        // than in the tables.
        Files.write(runner.activity().getDatabasePath("RenlenexChallenge").toPath(), new byte[4096]);
        GameRunner again = runner.restart();
        assertTrue(again.screen() instanceof DatabaseErrorDialog);
        assertTrue(again.texts().contains("CannotRunSQLDriver"));
        // With an unreadable file there is nothing to back up or delete, so neither button is
        // shown.
        assertFalse(again.texts().contains("SaveBackup") || again.texts().contains("Delete"));
        again.back();
        // Back on this dialog asks to leave the app rather than going on.
        assertTrue(again.exitAsked());
    }

    /** The file was handed to another app to view, through the game's FileProvider. */
    private static void assertShared(GameRunner runner, String fileName) {
        // Robolectric's getNextStartedActivity returns and removes the oldest recorded intent, or
        // null when none was started, which fails the next line.
        Intent shared = shadowOf(runner.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shared.getAction());
        // The expected address is the package name plus the provider's path and the file name, so
        // a file shared under another name fails here.
        assertEquals("content://" + runner.activity().getPackageName() + ".pl.fennoria.provider/files/" + fileName, shared.getDataString());
    }

    /** Damage that leaves the database's version readable: its tables are gone. */
    private static void dropTables(File file) {
        // The database is opened directly, outside the game, while the running game does not touch
        // it until the restart.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        List<String> tables = new ArrayList<>();
        // The android% and sqlite% filters skip the platform's metadata table and SQLite's own
        // tables, leaving only the game's tables.
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", null)) {
            // The names are collected first and dropped only after the cursor is closed, so the
            // schema does not change while it is read.
            while (cursor.moveToNext())
                tables.add(cursor.getString(0));
        }
        for (String table : tables)
            database.execSQL("DROP TABLE " + table);
        // Closing before the restart lets the game's next start see the dropped tables.
        database.close();
    }
}
