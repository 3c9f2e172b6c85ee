/*
 * Holds one database handle and a set of table objects built over it, and hands those tables to
 * loader objects through factory methods. It also drives creation, upgrade and version reading of
 * the database. createDatabase runs the schema script from createSqlHelper and then the subclass's
 * populateInitialData inside one transaction. loadDatabaseInfo opens the database, reads the
 * version through the overridable readVersion, and closes it again. The version read there decides
 * isFreshInstall and which upgrade scripts upgradeDatabase asks for. Subclasses supply the SQL
 * helper, the initial data, and the team, loader and screen factories.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite;

import app.career.loader.BaseTeamLoader;
import app.career.loader.HeatSetLoader;
import app.career.loader.LeagueLoader;
import app.career.loader.LineupLoader;
import app.career.loader.RulesLoader;
import app.career.loader.TeamLoader;
import app.career.loader.TrackLoader;
import app.logging.Log;
import app.race.factory.RaceListener;
import app.resources.SqlDatabase;
import pl.fennoria.speedwaychallenge21.game.screens.loading.LoadingScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.DivisionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.HeatSetTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.IndividualRulesDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.JuniorDivisionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LeagueTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.MatchRulesDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.NationalTeamTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SeniorDivisionDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLeagueTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLeaguePositionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TrackTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TransferDao;

public abstract class DatabaseTables {
	/**
	 * The handle must be stored before the tables are built, since each table constructor receives
	 * it.
	 */
	public DatabaseTables(DatabaseHandle dbhandle) {
		database = dbhandle;
		scheduleTable = new PlayerDao(database);
		raceTable = new TrackTable(database);
		riderTable = new TeamTable(database);
		teamTable = new NationalTeamTable(database);
		trackTable = new TeamLeagueTable(database);
		resultTable = new LeagueTable(database);
		pointsTable = new DivisionTable(database);
		sponsorTable = new SeniorDivisionDao(database);
		motorTable = new JuniorDivisionTable(database);
		calendarTable = new MatchRulesDao(database);
		statsTable = new IndividualRulesDao(database);
		settingsTable = new HeatSetTable(database);
		rankingTable = new TeamLeaguePositionTable(database);
		gameTable = new TeamLineupTable(database);
		carriageTable = new TransferDao(database);
	}

	/**
	 * Closes only when the file exists and the handle reports open. A close failure is logged
	 * rather than thrown, so dispose never fails on SQLiteGdxException.
	 */
	public void dispose() {
		if (database != null) {
			if (database.exists2() && database.isOpen2()) {
				try {
					database.close();
				} catch (SQLiteGdxException e) {
					Log.error("Unable to close database while disposing DatabaseTables object", e);
				}
			}

		}
	}

	public RulesLoader getCalendarQueries() {
		return new RulesLoader(calendarTable, statsTable);
	}

	public HeatSetLoader getSettingsQueries() {
		return new HeatSetLoader(settingsTable);
	}

	public LeagueLoader getRaceQueries() {
		return new LeagueLoader(resultTable, pointsTable, sponsorTable, motorTable, rankingTable);
	}

	public abstract BaseTeamLoader createStatements();

	public TrackLoader getRiderQueries() {
		return new TrackLoader(raceTable);
	}

	public LineupLoader getMotorQueries() {
		return new LineupLoader(gameTable, carriageTable);
	}

	/**
	 * Must be run at database creation time to create the database tables.
	 * 
	 * @param listener
	 *            used to report tracking as the database is populated.
	 * 
	 * @return true if the database was created successfully.
	 */
	public boolean createDatabase(RaceListener listener) {
		// The helper is released before the database is touched; only the script text is kept.
		SqlDatabase helper = createSqlHelper();
		String initialScriptData = helper.buildDatabaseScript();
		helper.dispose();
		try {
			// Runs before the transaction begins. This method never opens the handle, yet it
			// closes it at the end.
			database.dropAllTables();
			database.beginTransaction2();
			runScriptWithProgress(initialScriptData, listener, 0, 100);
			// Runs inside the same transaction as the schema script, so the subclass's inserts
			// commit together with it.
			populateInitialData(listener, 0, 100);
			database.setTransactionSuccessful2();
			database.endTransaction2();
			// Stored after the transaction ends; readVersion later reads this 1, which makes
			// isFreshInstall false.
			database.setVersion2(1);
			database.close();
			return true;
		} catch (SQLiteGdxException e) {
			Log.error("Failed to create database", e);
			return false;
		}
	}

	private void runScript(String data, RaceListener listener) throws SQLiteGdxException {
		runScriptWithProgress(data, listener, 0, 100);
	}

	/**
	 * Each ';' separated segment is executed in turn, and the percentage is interpolated from the
	 * segment index. With four segments and a range of 0 to 100, i = 0 gives 0 (not reported),
	 * then 25, 50 and 75 are reported. The listener only hears values that rose since the last
	 * report.
	 */
	private void runScriptWithProgress(String script, RaceListener listener, int startPct, int endPct) throws SQLiteGdxException {
		String[] lines = script.split(";");
		int lastProgress = startPct;
		for (int i = 0, length = lines.length; i < length; ++i) {
			final String line = lines[i];
			int progressPercent = (int) (startPct + ((float) i / length) * (endPct - startPct));
			if (progressPercent > lastProgress) {
				listener.onStep(progressPercent);
				lastProgress = progressPercent;
			}
			// Skips blank segments, such as the empty piece after a trailing semicolon.
			if (line.trim().length() > 0) {
				database.execSql(line);
			}
		}
	}

	abstract SqlDatabase createSqlHelper();

	abstract void populateInitialData(RaceListener listener, int p1, int p2);

	public DatabaseHandle getDatabase() {
		return database;
	}

	/**
	 * version is 0 until readVersion runs, so before loadDatabaseInfo succeeds this returns true.
	 */
	public boolean isFreshInstall() {
		return version < 1;
	}

	public void openDatabase() throws SQLiteGdxException {
		database.open();
	}

	/**
	 * Opens and closes the handle itself. Any SQLiteGdxException from open, the version read or
	 * close is logged and turned into false.
	 */
	public boolean loadDatabaseInfo() {
		try {
			database.open();
			readVersion();
			database.close();
		} catch (SQLiteGdxException e) {
			Log.error("Unable to readDBInfo database", e);
			return false;
		}
		return true;
	}

	/**
	 * CareerTables overrides this to read a name and the current date after the version.
	 */
	void readVersion() throws SQLiteGdxException {
		version = database.getVersion2();
	}

	/**
	 * Runs any available upgrade scripts, then updates the database version.
	 * 
	 * @param listener
	 *            used to report tracking as the database is populated.
	 * 
	 * @return true if the database was upgraded successfully.
	 */
	public boolean upgradeDatabase(RaceListener listener) {
		// Lists the versions still needed up to 1: version 0 gives the array [1], and version 1
		// gives an empty array.
		int[] vs = new int[1 - version];
		for (int i = 0; i < vs.length; ++i) {
			vs[i] = version + i + 1;
		}
		SqlDatabase helper = createSqlHelper();
		String queries = helper.getUpgradeScripts(vs);
		helper.dispose();
		try {
			database.open();
			// An empty script skips the transaction but still reaches setVersion2(1).
			if (queries.length() > 0) {
				database.beginTransaction2();
				runScript(queries, listener);
				database.setTransactionSuccessful2();
				database.endTransaction2();
			}
			database.setVersion2(1);
			database.close();
			return true;
		} catch (SQLiteGdxException e1) {
			Log.error("Failed to upgrade database", e1);
			return false;
		}
	}

	DatabaseHandle database;

	public abstract TeamLoader createRaceLoader();

	public abstract LoadingScreen createScreenFactory();

	/**
	 * Set only by readVersion.
	 */
	int version;

	final PlayerDao scheduleTable;
	final TrackTable raceTable;
	final TeamTable riderTable;
	final NationalTeamTable teamTable;
	final TeamLeagueTable trackTable;
	final LeagueTable resultTable;
	final DivisionTable pointsTable;
	final SeniorDivisionDao sponsorTable;
	final JuniorDivisionTable motorTable;
	final MatchRulesDao calendarTable;
	final IndividualRulesDao statsTable;
	final HeatSetTable settingsTable;
	final TeamLeaguePositionTable rankingTable;
	final TeamLineupTable gameTable;
	private final TransferDao carriageTable;

}
