/*
 * Career database for managing one team, stored in a file numbered by career id and extended with
 * team options and lineup tables. The team options table serves as the career options table, so
 * the display name joins the team's name with its current date. configure must store the team and
 * both difficulties before createDatabase, because populateInitialData reads the team number from
 * them.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite;

import app.career.lineup.FacilityUpgrader;
import app.career.lineup.HeatLineupTracker;
import app.career.lineup.LineupSync;
import app.career.league.schedule.RiderRoster;
import app.career.loader.BaseTeamLoader;
import app.career.loader.TeamLoader;
import app.league.LeagueTeam;
import app.profile.DatabaseFileHelper;
import app.race.factory.RaceListener;
import app.resources.SqlDatabase;
import app.resources.TeamCareerDatabase;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.game.screens.loading.LoadingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.loading.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CareerTeamOptions;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLineupDao;

public class TeamCareerTables extends CareerTables {

	public TeamCareerTables(DatabaseFileHelper dbHelper, int careerId) {
		super(dbHelper.openDatabase("RenlenexChallengeTeamCareer_" + careerId));
		teamOptions = new CareerTeamOptions(database);
		teamLineupDao = new TeamLineupDao(database);
	}

	private final CareerTeamOptions teamOptions;
	private final TeamLineupDao teamLineupDao;

	@Override
	public CareerOptionsTable createCareerTables() {
		return teamOptions;
	}

	@Override
	String computeCareerName() throws SQLiteGdxException {
		// Looks the stored team id up in riderTable, a TeamTable, and appends the current date in
		// parentheses, giving the form name (date).
		int tId = teamOptions.getTeamId();
		return riderTable.getTeamName(tId) + " (" + teamOptions.getCurrentDate().toString() + ")";
	}

	public FacilityUpgrader createFacilityUpgrader() {
		return new FacilityUpgrader(teamOptions);
	}

	public LineupSync createTeamLoader(LeagueTeam league_team) {
		return new LineupSync(teamLineupDao, league_team);
	}

	/**
	 * Required before createDatabase, since populateInitialData calls getTeamNumber on the stored
	 * team and would throw on null.
	 */
	public void configure(LeagueTeam card, Difficulty playerDifficulty, Difficulty opponentDifficulty) {
		currentTeam = card;
		this.playerDifficulty = playerDifficulty;
		this.opponentDifficulty = opponentDifficulty;
	}

	private LeagueTeam currentTeam;

	@Override
	SqlDatabase createSqlHelper() {
		return new TeamCareerDatabase();
	}

	@Override
	public BaseTeamLoader createStatements() {
		return new RiderRoster(scheduleTable, historyQueries, awardQueries);
	}

	@Override
	public TeamLoader createRaceLoader() {
		// The team options table joins the three inherited team tables, so this loader also sees
		// career settings.
		return new HeatLineupTracker(riderTable, trackTable, teamTable, teamOptions);
	}

	@Override
	public LoadingScreen createScreenFactory() {
		return new ScreenFactory(this);
	}

	@Override
	void populateInitialData(RaceListener listener, int p1, int p2) {
		// Writes only the options row, from the team number, both difficulties and a fixed 2021;
		// the listener and range are unused.
		teamOptions.initCareer(currentTeam.getTeamNumber(), playerDifficulty, opponentDifficulty, 2021);
	}
}
