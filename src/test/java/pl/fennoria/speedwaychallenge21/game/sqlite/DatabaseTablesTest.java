/*
 * Checks that the game database and both career database kinds can be created, written through
 * their DAOs, closed and read back. Each test builds a database, writes rows, disposes it, then
 * opens a new handle on the same number with loadDatabaseInfo and compares the stored values.
 * setUp runs before every test, routing every Gdx.files path to src/main/assets and building the
 * team and track the rows refer to. The two row helpers flatten rows into space-separated strings
 * so one assertEquals checks every field at once.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.league.League;
import app.league.LeagueTeam;
import app.shell.support.FileOpener;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CellRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.PointRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ProfileRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SettingsTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamClassicTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLineupDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TransferDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TransportDao;
import renlenex.rider.gear.Racer;

/**
 * Each database kind is created from the program's own scripts (data/db, read through Gdx.files)
 * on a real SQLite file behind AndroidDatabase; rows written by a DAO are read back through a
 * second handle on the reopened file.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTablesTest {

    private FileOpener files;
    private LeagueTeam team;
    private TrackInfo track;

    @Before
    public void setUp() {
        // A plain file resolver over src/main/assets stands in for the Android asset files.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> new FileHandle(new File("src/main/assets", (String) args[0])));
        files = new FileOpener(RuntimeEnvironment.getApplication());
        // Team id 1 is what later comes back as the start team id and as the team the lineup rows
        // are found under.
        team = new LeagueTeam(1, "Team", "TM", "logo_tm", "Team", 50, Country.Poland, null, new League(1, Country.Poland));
        // Track id 3 is what the player career later reports as its home track.
        track = new TrackInfo(3, 0, "", "Track", Country.Poland, "", 380, "track03", TrackPrestige.League, 4, 1000, 16, 0, 0, true);
    }

    @Test
    public void gameDatabaseKeepsTransfersAndReportsEmptyResults() throws SQLiteGdxException {
        RenlenexChallengeTables game = new RenlenexChallengeTables(null, files);
        assertTrue(game.createDatabase(p -> { }));
        TransferDao writer = new TransferDao(game.getDatabase());
        assertTrue(writer.getAllTransfers().isEmpty());
        // Rider id 7 and prestige 0.5 reappear in the transfer rows and in the career settings.
        Racer rider = new Racer(7, "Jan", "Kowalski", Country.Poland, 2001, 0.5f, 0, track, team);
        assertTrue(writer.addTransfer(new GameDate(2021, 40), rider, null, team));
        assertTrue(writer.addTransfer(new GameDate(2022, 5), rider, team, null));
        game.dispose();

        RenlenexChallengeTables reopened = new RenlenexChallengeTables(null, files);
        assertTrue(reopened.loadDatabaseInfo());
        assertFalse(reopened.isFreshInstall());
        ArrayList<PointRow> transfers = new TransferDao(reopened.getDatabase()).getAllTransfers();
        assertEquals(2, transfers.size());
        // Fields are x, y, id, count, order: 2021 and 40 from the GameDate, 7 the rider, 0 for the
        // null team it came from and 1 for the team it went to; the next row swaps the two.
        assertEquals("2021 40 7 0 1", row(transfers.get(0)));
        assertEquals("2022 5 7 1 0", row(transfers.get(1)));
        // A team id with no row yields null rather than an exception.
        assertNull(new TeamClassicTable(reopened.getDatabase()).findByTeam(-1));
    }

    @Test
    public void playerCareerIsCreatedForTheConfiguredRider() throws SQLiteGdxException {
        PlayerCareerTables career = new PlayerCareerTables(files, 2);
        career.configure(new Racer(7, "Jan", "Kowalski", Country.Poland, 2001, 0.5f, 0, track, team),
                Difficulty.Normal, Difficulty.Easy);
        assertTrue(career.createDatabase(p -> { }));

        // A second handle with the same number 2 reads the file the first one created.
        PlayerCareerTables reopened = new PlayerCareerTables(files, 2);
        assertTrue(reopened.loadDatabaseInfo());
        // The career name joins the configured rider's first and last names with the career's
        // start date.
        assertEquals("Jan Kowalski (2021-01-01)", reopened.getCareerName());
        SettingsTable settings = (SettingsTable) reopened.createCareerTables();
        assertEquals(0.5f, settings.getPrestige(), 0f);
        assertEquals(1, settings.getStartTeamId());
        assertEquals(3, settings.getHomeTrackId());
        assertEquals(Difficulty.Normal, settings.getRideDifficulty());
        // A fresh career has never met sponsors, so that date starts at zero milliseconds.
        assertEquals(0, settings.getLastMeetingWithSponsorsDate().getTimeMillis());
        // The creation scripts fill the transport table, so it is not empty even though nothing
        // was written to it.
        assertFalse(new TransportDao(reopened.getDatabase()).getAllTransport().isEmpty());
    }

    @Test
    public void teamCareerIsCreatedForTheConfiguredTeamAndKeepsItsLineup() throws SQLiteGdxException {
        TeamCareerTables career = new TeamCareerTables(files, 4);
        career.configure(team, Difficulty.Hard, Difficulty.Normal);
        assertTrue(career.createDatabase(p -> { }));
        TeamLineupDao writer = new TeamLineupDao(career.getDatabase());
        // Judging by the row read back as "11 2 0 50", the arguments are rider id, team id, then
        // the x, y and value fields; rider 12 goes to team 2.
        assertTrue(writer.insertLineup(11, 1, 2, 0, 50));
        assertTrue(writer.insertLineup(12, 2, 1, 0, 50));
        assertTrue(writer.insertLineup(13, 1, 0, 6, 40));
        career.dispose();

        TeamCareerTables reopened = new TeamCareerTables(files, 4);
        assertTrue(reopened.loadDatabaseInfo());
        ProfileRow first = new TeamTable(reopened.getDatabase()).loadAll().get(0);
        assertEquals(1, first.id);
        assertEquals(first.lastName + " (2021-01-01)", reopened.getCareerName());
        TeamLineupDao reader = new TeamLineupDao(reopened.getDatabase());
        // Rider 13's value changes from 40 to 45, while rider 12 is not in team 1, so no row
        // changes and the call returns false.
        assertTrue(reader.updateSatisfaction(13, 1, 45));
        assertFalse(reader.updateSatisfaction(12, 1, 45));
        ArrayList<CellRow> lineup = reader.findLineupsByTeam(1);
        // Only riders 11 and 13 belong to team 1, so rider 12 is left out.
        assertEquals(2, lineup.size());
        assertEquals("11 2 0 50", row(lineup.get(0)));
        assertEquals("13 0 6 45", row(lineup.get(1)));
        assertTrue(reader.findLineupsByTeam(3).isEmpty());
    }

    @Test
    public void failedStatementsSurfaceAsTheProjectsExceptions() {
        // Nothing was created under number 9, so loading its info fails.
        assertFalse(new TeamCareerTables(files, 9).loadDatabaseInfo());
        TeamCareerTables career = new TeamCareerTables(files, 5);
        career.configure(team, Difficulty.Easy, Difficulty.Easy);
        assertTrue(career.createDatabase(p -> { }));
        try {
            // Reading a player career table from a team career fails with the checked exception.
            new TransportDao(career.getDatabase()).getAllTransport();
            fail("a player career table was read from a team career");
        } catch (SQLiteGdxException expected) {
        }
        RenlenexChallengeTables game = new RenlenexChallengeTables(null, files);
        assertTrue(game.createDatabase(p -> { }));
        try {
            // Changing a team career table in the game database fails with the unchecked
            // exception, so reads and writes fail in different ways.
            new TeamLineupDao(game.getDatabase()).deleteLineupEntries(1, 11);
            fail("a team career table was changed in the game database");
        } catch (SQLiteGdxRuntimeException expected) {
        }
    }

    private static String row(PointRow r) {
        return r.x + " " + r.y + " " + r.id + " " + r.count + " " + r.order;
    }

    private static String row(CellRow r) {
        return r.id + " " + r.x + " " + r.y + " " + r.value;
    }
}
