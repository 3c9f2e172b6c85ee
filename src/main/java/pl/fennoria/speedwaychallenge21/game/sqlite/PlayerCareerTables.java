/*
 * Career database for a single rider profile. It opens the profile's own file and adds settings,
 * equipment, user-equipment, manager and transport tables to the inherited ones. Equipment loader
 * factories hand those tables out. configure must supply the rider and both difficulties before
 * createDatabase, because populateInitialData inserts that rider and initialises the settings from
 * it. The settings table also serves as the career options table, so the name and date that
 * readVersion reads both come from it.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite;

import renlenex.rider.gear.Racer;

import app.career.budget.CareerBudget;
import app.career.loader.BaseTeamLoader;
import app.career.loader.TeamLoader;
import app.profile.DatabaseFileHelper;
import app.race.factory.RaceListener;
import app.resources.PlayerCareerDatabase;
import app.resources.SqlDatabase;
import app.user.equipment.EquipmentComponentLoader;
import app.user.equipment.EquipmentLoader;
import app.user.equipment.UserEquipmentLoader;
import app.user.equipment.UserEquipmentPlaceLoader;
import app.user.equipment.UserPlayerLoader;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.game.screens.loading.CareerLoadingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.loading.LoadingScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TeamRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.EquipmentTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.EquipmentUpgradeDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SettingsTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TransportDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.UserEquipmentTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.UserEquipmentUpgradeTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.UserManagerTable;

public class PlayerCareerTables extends CareerTables {
	public PlayerCareerTables(DatabaseFileHelper dbHelper, int profileId) {
		// Each profile has its own file; for example, profile 3 opens
		// RenlenexChallengePlayerCareer_3.
		super(dbHelper.openDatabase("RenlenexChallengePlayerCareer_" + profileId));
		// These are assigned only after the super constructor returns; CareerTables' constructor
		// does not call createCareerTables, so it never sees them unset.
		careerSettingsTable = new SettingsTable(database);
		equipmentTable = new EquipmentTable(database);
		equipmentUpgradeDao = new EquipmentUpgradeDao(database);
		userEquipmentTable = new UserEquipmentTable(database);
		userEquipmentUpgradeTable = new UserEquipmentUpgradeTable(database);
		userManagerTable = new UserManagerTable(database);
		transportDao = new TransportDao(database);
	}

	private final SettingsTable careerSettingsTable;
	private final EquipmentTable equipmentTable;
	private final EquipmentUpgradeDao equipmentUpgradeDao;
	private final UserEquipmentTable userEquipmentTable;
	private final UserEquipmentUpgradeTable userEquipmentUpgradeTable;
	private final UserManagerTable userManagerTable;
	private final TransportDao transportDao;

	@Override
	protected CareerOptionsTable createCareerTables() {
		// Always the same settings instance, assigned in the constructor, so readVersion never
		// gets null from here.
		return careerSettingsTable;
	}

	@Override
	String computeCareerName() throws SQLiteGdxException {
		// Looks up the stored player id in the player table and appends the settings table's
		// current date in parentheses, giving the form name (date).
		int id = careerSettingsTable.getPlayerId();
		return scheduleTable.getPlayerName(id) + " (" + careerSettingsTable.getCurrentDate().toString() + ")";
	}

	public EquipmentLoader createRaceScheduleQuery() {
		return new EquipmentLoader(equipmentUpgradeDao);
	}

	public EquipmentComponentLoader createRaceResultQuery() {
		return new EquipmentComponentLoader(equipmentTable);
	}

	public UserEquipmentLoader createUserEquipmentQuery(Racer player, CareerBudget budget) {
		// Combines the equipment, user-equipment, upgrade and transport tables with the settings
		// table and the caller's rider and budget.
		return new UserEquipmentLoader(equipmentTable, userEquipmentTable, careerSettingsTable, userEquipmentUpgradeTable, transportDao, player, budget);
	}

	public UserEquipmentPlaceLoader createCalendarQuery() {
		return new UserEquipmentPlaceLoader(userManagerTable);
	}

	/**
	 * Must run before createDatabase: populateInitialData dereferences the stored rider, so
	 * without it that step throws a NullPointerException.
	 */
	public void configure(Racer playerRider, Difficulty playerDifficulty, Difficulty opponentDifficulty) {
		currentRace = playerRider;
		this.playerDifficulty = playerDifficulty;
		this.opponentDifficulty = opponentDifficulty;
	}

	private Racer currentRace;

	@Override
	SqlDatabase createSqlHelper() {
		return new PlayerCareerDatabase();
	}

	@Override
	public BaseTeamLoader createStatements() {
		return new UserPlayerLoader(scheduleTable, careerSettingsTable, historyQueries, awardQueries);
	}

	@Override
	public TeamLoader createRaceLoader() {
		return new TeamLoader(riderTable, trackTable, teamTable);
	}

	@Override
	public LoadingScreen createScreenFactory() {
		return new CareerLoadingScreen(this);
	}

	@Override
	void populateInitialData(RaceListener listener, int p1, int p2) {
		// The id returned by insertPlayer is the first argument to initialize, so the insert has
		// to come first. The listener and range are ignored, so this step reports no progress. The
		// remaining arguments come from the rider's condition, team number and track id, the two
		// difficulties, and a fixed 2021.
		int teamId = scheduleTable.insertPlayer(TeamRow.fromModel(currentRace));
		careerSettingsTable.initialize(teamId, currentRace.getCondition(), playerDifficulty, opponentDifficulty, 2021, currentRace.getEnvironment().getTeamNumber(), currentRace.getTrack().getTrackId());
	}

}
