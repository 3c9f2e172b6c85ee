/*
 * Checks player career saves. A new career is played until its date leaves the first day, then
 * left and continued from the load screen: the slot label must show the name and date, and the
 * same date must come back without an upgrade screen. Next, the save's SQLite version is set to 0,
 * so continuing must pass through UpgradeDatabaseScreen and leave readable database info. Finally,
 * the slot is deleted and its file must be gone. The helpers leave to the main menu and record the
 * screens seen between a continue tap and the career menu.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A saved player career listed, continued where it was left, upgraded from an old save, deleted. */
public class CareerSavesJobTest extends PhoneTest {

    /** The first slot's buttons on the load screen (its 1920x1080 layout). */
    private static final float[] CONTINUE = {419, 884}, DELETE = {1372, 884};

    @Test
    public void aSaveIsContinuedUpgradedAndDeleted() {
        GameRunner runner = PlayerCareerSteps.newCareer();
        PlayerCareerSteps.playReadingMessages(runner);
        String day = PlayerCareerSteps.career(runner).cloneEnvironment().toString();
        // A date past the first day shows that the date restored later comes from the save, not
        // from a new start.
        assertFalse("2021-01-01".equals(day));
        leaveCareer(runner);

        runner.tap("PlayerCareer").tap("Demo");
        assertTrue(runner.screen() instanceof PlayerCareerLoadScreen);
        assertTrue(runner.texts().contains("Jan Test (" + day + ")"));
        List<Class<?>> screens = continueFirstSlot(runner);
        assertEquals(day, PlayerCareerSteps.career(runner).cloneEnvironment().toString());
        assertFalse(screens.contains(UpgradeDatabaseScreen.class));
        leaveCareer(runner);

        // a save of an older version (below the version the program writes) is upgraded before it is continued
        File save = new PlayerCareerTables(runner.game().getStorage(), 0).getDatabase().getFile();
        // Opened read-write and closed by try-with-resources before the game touches the file
        // again.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(save.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // Sets SQLite's user version, which is below the version the program writes.
            db.setVersion(0);
        }
        runner.tap("PlayerCareer").tap("Demo");
        assertTrue(continueFirstSlot(runner).contains(UpgradeDatabaseScreen.class));
        assertEquals(day, PlayerCareerSteps.career(runner).cloneEnvironment().toString());
        // A fresh tables object for slot 0 reads the file as the upgrade left it.
        PlayerCareerTables upgraded = new PlayerCareerTables(runner.game().getStorage(), 0);
        assertTrue(upgraded.loadDatabaseInfo());
        assertFalse(upgraded.isFreshInstall());
        leaveCareer(runner);

        runner.tap("PlayerCareer").tap("Demo");
        runner.tapAt(DELETE[0], DELETE[1]).tap("Yes");
        // The same file object captured before the upgrade must no longer exist after Delete.
        assertFalse(save.exists());
        assertFalse(runner.texts().contains("Jan Test (" + day + ")"));
        assertTrue(runner.screen() instanceof PlayerCareerLoadScreen);
    }

    private static void leaveCareer(GameRunner runner) {
        // Back asks for confirmation; Yes leaves. The helper then waits up to 300 frames for the
        // main menu, and 30 more frames pass before the next tap.
        runner.back().tap("Yes");
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof MainMenuScreen, 300));
        runner.frames(30);
    }

    /** Taps the first slot's continue button; the screens shown until the career menu. */
    private static List<Class<?>> continueFirstSlot(GameRunner runner) {
        List<Class<?>> screens = new ArrayList<>();
        runner.tapAt(CONTINUE[0], CONTINUE[1]);
        // A class is added only when it differs from the last one recorded, so frames showing A,
        // A, B, B, C give [A, B, C]. A screen that reappears after another screen is added again.
        assertTrue(runner.framesUntil(() -> {
            if (screens.isEmpty() || screens.get(screens.size() - 1) != runner.screen().getClass())
                screens.add(runner.screen().getClass());
            return runner.screen() instanceof CareerMenuScreen;
        }, 3000));
        runner.frames(30);
        return screens;
    }
}
