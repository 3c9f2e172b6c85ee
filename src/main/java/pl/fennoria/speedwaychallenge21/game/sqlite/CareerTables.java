/*
 * Adds a second layer of tables for a career database on top of the shared ones that
 * DatabaseTables builds. All of them sit over the same handle, and factory methods hand subsets of
 * them to career helpers, returning a new helper on every call. Several tables, above all
 * resultQueries and newsQueries, reach many helpers, so those helpers work on the same table
 * instances. It also extends version reading so that loadDatabaseInfo records a display name and
 * checks the stored date. For that it relies on the subclass's computeCareerName and
 * createCareerTables. The difficulty fields are set by the subclasses' configure methods and read
 * when they populate a new database.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ContractDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CountryChampionshipDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CountryChampionshipLineupDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CountryCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.BudgetIncomeTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.FriendlyMatchDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixChallengeCompetitionDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixChallengeLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixCompetitionPointsTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.HelmetChampionshipLineupDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.HelmetCompetitionDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.IndividualResultDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.InjuryTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.JuniorLeagueCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LeagueCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LeagueScheduleDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LeaguePlayoffDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LicenseExamDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LicenseExamDao2;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.MatchResultDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.MessageTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerRetireDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.RaceResultDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleCountryCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleFriendlyMatchTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleGrandPrixChallengeTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleGrandPrixTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleHelmetCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleJuniorLeagueCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SubstitutionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.WorldJuniorChampionshipDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.WorldJuniorCompetitionDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.WorldJuniorScheduleDao;

import app.career.league.schedule.BudgetedCareerFinance;
import app.career.league.schedule.CompetitionStateLoader;
import app.career.league.schedule.ContractManager;
import app.career.league.schedule.CountryChampionshipScheduler;
import app.career.league.schedule.FriendlyMatchScheduler;
import app.career.league.schedule.GrandPrixChallengeTournament;
import app.career.league.schedule.HelmetChampionshipTournament;
import app.career.league.schedule.LeagueMatchLoader;
import app.career.league.schedule.LicenseExamLoader;
import app.career.league.schedule.PlayerCareerGameManager;
import app.career.league.schedule.StandingsLoader;
import app.career.league.schedule.WorldJuniorChampionship;
import app.league.Season;

public abstract class CareerTables extends DatabaseTables {
	/**
	 * super(dbhandle) stores the handle in database before any line below runs, which is why every
	 * table here can be built from it and why they all share that one handle.
	 */
	public CareerTables(DatabaseHandle dbhandle) {
		super(dbhandle);
		seasonQueries = new LeagueScheduleDao(database);
		teamQueries = new LeaguePlayoffDao(database);
		riderQueries = new ScheduleFriendlyMatchTable(database);
		trackQueries = new ScheduleJuniorLeagueCompetitionTable(database);
		sponsorQueries = new LicenseExamDao2(database);
		motorQueries = new ScheduleCountryCompetitionTable(database);
		statsQueries = new WorldJuniorScheduleDao(database);
		pointsQueries = new ScheduleHelmetCompetitionTable(database);
		standingsQueries = new ScheduleGrandPrixTable(database);
		raceQueries = new ScheduleGrandPrixChallengeTable(database);
		resultQueries = new CompetitionTable(database);
		calendarQueries = new FriendlyMatchDao(database);
		settingsQueries = new LeagueCompetitionTable(database);
		rankingQueries = new JuniorLeagueCompetitionTable(database);
		scheduleQueries = new LicenseExamDao(database);
		carriageQueries = new CountryCompetitionTable(database);
		bonusQueries = new WorldJuniorCompetitionDao(database);
		garageQueries = new HelmetCompetitionDao(database);
		engineQueries = new GrandPrixCompetitionTable(database);
		penaltyQueries = new GrandPrixChallengeCompetitionDao(database);
		tyreQueries = new CountryChampionshipDao(database);
		fuelQueries = new CountryChampionshipLineupDao(database);
		teamStatsQueries = new WorldJuniorChampionshipDao(database);
		playerStatsQueries = new HelmetChampionshipLineupDao(database);
		budgetQueries = new GrandPrixLineupTable(database);
		staffQueries = new GrandPrixChallengeLineupTable(database);
		matchResultQueries = new MatchResultDao(database);
		trainingQueries = new RaceResultDao(database);
		upgradeQueries = new SubstitutionTable(database);
		newsQueries = new IndividualResultDao(database);
		messageQueries = new GrandPrixCompetitionPointsTable(database);
		achievementQueries = new CompetitionLineupTable(database);
		historyQueries = new InjuryTable(database);
		seasonStatsQueries = new BudgetIncomeTable(database);
		lapQueries = new MessageTable(database);
		teamInfoQueries = new ContractDao(database);
		awardQueries = new PlayerRetireDao(database);
		
		
	}

	/**
	 * Two calls give two distinct tournament objects backed by the same five table instances, so
	 * nothing is cached between them.
	 */
	public HelmetChampionshipTournament createRaceStatsQuery() {
		return new HelmetChampionshipTournament(playerStatsQueries, pointsQueries, resultQueries, garageQueries, newsQueries);
	}

	/**
	 * The Season is passed straight through without a check, together with resultQueries and the
	 * league, junior-league and playoff tables.
	 */
	public LeagueMatchLoader createStandingsQuery(Season league) {
		return new LeagueMatchLoader(league, resultQueries, settingsQueries, rankingQueries, seasonQueries, trackQueries, teamQueries);
	}

	/**
	 * The race is passed through unchanged, alongside resultQueries and the two licence exam
	 * tables.
	 */
	public LicenseExamLoader createRiderQuery(IndividualRace ir) {
		return new LicenseExamLoader(ir, resultQueries, sponsorQueries, scheduleQueries);
	}

	/**
	 * Needs only the MessageTable kept in lapQueries.
	 */
	public StandingsLoader createTrackQuery() {
		return new StandingsLoader(lapQueries);
	}

	/**
	 * createCareerTables is resolved in the subclass, so this finance helper reads that subclass's
	 * options table together with the budget income table.
	 */
	public BudgetedCareerFinance createPlayerQuery() {
		return new BudgetedCareerFinance(createCareerTables(), seasonStatsQueries);
	}

	/**
	 * Shares resultQueries and newsQueries with most other factories here, plus the world junior
	 * championship, schedule and competition tables.
	 */
	public WorldJuniorChampionship createSponsorQuery() {
		return new WorldJuniorChampionship(teamStatsQueries, statsQueries, resultQueries, bonusQueries, newsQueries);
	}

	

	/**
	 * Null until readVersion runs through loadDatabaseInfo. It is assigned before the date check,
	 * so it can hold a name even when loadDatabaseInfo then returns false.
	 */
	private String careerName;

	public String getCareerName() {
		return careerName;
	}

	@Override
	void readVersion() throws SQLiteGdxException {
		// Order matters: the version is read first, then the name, then the date. If
		// computeCareerName throws, the date read is skipped. loadDatabaseInfo calls this only while
		// the database is open.
		super.readVersion();
		careerName = computeCareerName();
		
		// A date that cannot be read throws here, so loadDatabaseInfo then returns false.
		final CareerOptionsTable as = createCareerTables();
		
		// The returned date is discarded; only whether the read succeeds matters.
		as.getCurrentDate();
	}

	/**
	 * Subclasses build the name from their options table plus a name lookup; it is called only
	 * from readVersion, while the database is open.
	 */
	abstract String computeCareerName() throws SQLiteGdxException;

	/**
	 * Must not return null, because readVersion dereferences the result to read the current
	 * date.
	 */
	protected abstract CareerOptionsTable createCareerTables();

	

	/**
	 * Gets the options table from the subclass, so each career type loads competition state from
	 * its own settings table.
	 */
	public CompetitionStateLoader createGameQuery() {
		return new CompetitionStateLoader(createCareerTables());
	}
	
	
	/**
	 * Takes twelve tables. It shares fuelQueries with createLapQuery, teamStatsQueries with
	 * createSponsorQuery, playerStatsQueries with createRaceStatsQuery, and budgetQueries,
	 * staffQueries and messageQueries with createStandingsTableQuery, so changes through one
	 * helper are visible to the others.
	 */
	public PlayerCareerGameManager createMatchQuery() {
		return new PlayerCareerGameManager(resultQueries, trainingQueries, matchResultQueries, achievementQueries, newsQueries, fuelQueries, teamStatsQueries,
				playerStatsQueries, messageQueries, budgetQueries, staffQueries, upgradeQueries);
	}

	/**
	 * Wraps only the ContractDao held in teamInfoQueries.
	 */
	public ContractManager createSettingsQuery() {
		return new ContractManager(teamInfoQueries);
	}

	/**
	 * Country championship tables plus the shared result and news tables; fuelQueries also feeds
	 * createMatchQuery.
	 */
	public CountryChampionshipScheduler createLapQuery() {
		return new CountryChampionshipScheduler(tyreQueries, fuelQueries, motorQueries, resultQueries, carriageQueries, newsQueries);
	}

	/**
	 * Like createStandingsQuery, the Season goes through unchecked, here with the friendly match
	 * schedule and friendly match tables.
	 */
	public FriendlyMatchScheduler createPointsQuery(Season league) {
		return new FriendlyMatchScheduler(league, resultQueries, riderQueries, calendarQueries);
	}
	
	/**
	 * Nine tables, the largest share of the Grand Prix ones, including budgetQueries and
	 * staffQueries, which createMatchQuery also uses.
	 */
	public GrandPrixChallengeTournament createStandingsTableQuery() {
		return new GrandPrixChallengeTournament(budgetQueries, staffQueries, standingsQueries, resultQueries, engineQueries, raceQueries, penaltyQueries, newsQueries, messageQueries);
	}

	/**
	 * Package-private so the subclasses' configure methods can set them; both are null until
	 * configure runs, and populateInitialData passes them on when a database is created.
	 */
	Difficulty playerDifficulty;
	Difficulty opponentDifficulty;

	/**
	 * Each is assigned exactly once in the constructor; the private ones are reached only through
	 * the factory methods above.
	 */
	private final LeagueScheduleDao seasonQueries;
	private final LeaguePlayoffDao teamQueries;
	private final ScheduleFriendlyMatchTable riderQueries;
	private final ScheduleJuniorLeagueCompetitionTable trackQueries;
	private final LicenseExamDao2 sponsorQueries;
	private final ScheduleCountryCompetitionTable motorQueries;
	private final WorldJuniorScheduleDao statsQueries;
	private final ScheduleHelmetCompetitionTable pointsQueries;
	private final ScheduleGrandPrixTable standingsQueries;
	private final ScheduleGrandPrixChallengeTable raceQueries;
	private final CompetitionTable resultQueries;
	private final FriendlyMatchDao calendarQueries;
	private final LeagueCompetitionTable settingsQueries;
	private final JuniorLeagueCompetitionTable rankingQueries;
	private final LicenseExamDao scheduleQueries;
	private final CountryCompetitionTable carriageQueries;
	private final WorldJuniorCompetitionDao bonusQueries;
	private final HelmetCompetitionDao garageQueries;
	private final GrandPrixCompetitionTable engineQueries;
	private final GrandPrixChallengeCompetitionDao penaltyQueries;
	private final CountryChampionshipDao tyreQueries;
	private final CountryChampionshipLineupDao fuelQueries;
	private final WorldJuniorChampionshipDao teamStatsQueries;
	private final HelmetChampionshipLineupDao playerStatsQueries;
	private final GrandPrixLineupTable budgetQueries;
	private final GrandPrixChallengeLineupTable staffQueries;
	private final MatchResultDao matchResultQueries;
	private final RaceResultDao trainingQueries;
	private final SubstitutionTable upgradeQueries;
	private final IndividualResultDao newsQueries;
	private final GrandPrixCompetitionPointsTable messageQueries;
	private final CompetitionLineupTable achievementQueries;
	/**
	 * Package-private so subclasses can pass them on: both subclasses hand historyQueries and
	 * awardQueries to their createStatements loaders.
	 */
	final InjuryTable historyQueries;
	final BudgetIncomeTable seasonStatsQueries;
	final MessageTable lapQueries;
	final ContractDao teamInfoQueries;
	final PlayerRetireDao awardQueries;
	
}
