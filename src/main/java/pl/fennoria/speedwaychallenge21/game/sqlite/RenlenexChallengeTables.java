/*
 * Wraps the one shared database file, opened by a fixed name, and adds three tables that its
 * player and team loaders use. Its schema comes from GameDatabase, and no rows are added after the
 * script runs. The loading screen comes from the ScreenManager passed to the constructor.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite;

import app.career.loader.BaseTeamLoader;
import app.career.loader.TeamLoader;
import app.cache.CachedPlayerLoader;
import app.cache.RowModelFactory;
import app.profile.DatabaseFileHelper;
import app.profile.ScreenManager;
import app.race.factory.RaceListener;
import app.resources.GameDatabase;
import app.resources.SqlDatabase;
import pl.fennoria.speedwaychallenge21.game.screens.loading.LoadingScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerClassicTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamClassicTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamExtraDao;

/**
 * Tables for the shared RenlenexChallenge database, as opposed to the numbered career databases.
 */
public class RenlenexChallengeTables extends DatabaseTables {

	public RenlenexChallengeTables(ScreenManager host, DatabaseFileHelper dbHelper) {
		super(dbHelper.openDatabase("RenlenexChallenge"));
		this.gameHost = host;
		mainQueries = new PlayerClassicTable(database);
		mainStatsQueries = new TeamClassicTable(database);
		mainTableQueries = new TeamExtraDao(database);
		
	}

	private final ScreenManager gameHost;

	@Override
	public BaseTeamLoader createStatements() {
		return new CachedPlayerLoader(scheduleTable, mainQueries);
	}

	@Override
	public TeamLoader createRaceLoader() {
		return new RowModelFactory(riderTable, trackTable, mainTableQueries, teamTable, mainStatsQueries);
	}

	@Override
	public LoadingScreen createScreenFactory() {
		// The host builds the screen; this class only passes itself in.
		return gameHost.createStatsScreen(this);
	}

	private final PlayerClassicTable mainQueries;
	private final TeamClassicTable mainStatsQueries;
	private final TeamExtraDao mainTableQueries;

	/**
	 * Ignores the listener and range, so createDatabase's progress comes only from the schema
	 * script.
	 */
	@Override
	void populateInitialData(RaceListener listener, int p1, int p2) {
		// Nothing to do
	}

	@Override
	SqlDatabase createSqlHelper() {
		return new GameDatabase();
	}

}
