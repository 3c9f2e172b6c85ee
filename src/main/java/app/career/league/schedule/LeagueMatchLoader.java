/*
 * Builds and stores a season's team league fixtures from schedule tables, and rebuilds saved
 * fixtures when a season is loaded. The fixtures are junior four-team meetings and senior regular,
 * playoff and barrage matches. The create methods turn schedule rows into TeamMatchRound objects
 * dated by year, week and weekday. They resolve teams through the inherited database and each
 * division's league, attach each match to a round of that division's LeagueSchedule for the year,
 * and call initialize with the Random passed in. initMatch and initJuniorMatch store a new match,
 * getLeagueMatches and getPlayoffMatches read stored rows back and register each match with its
 * round, and setMatchTeams later rewrites a stored match's team ranks.
 */
package app.career.league.schedule;

import java.util.ArrayList;
import java.util.Random;

import app.league.Division;
import app.league.League;
import app.league.LeagueTeam;
import app.league.Season;
import app.logging.Log;
import app.match.squad.TeamMatchRound;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ScheduleJuniorLeagueCompetition;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.SessionRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.MatchRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ProgressRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.LeagueCompetitionRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.WeatherRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.JuniorLeagueCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LeagueCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LeaguePlayoffDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LeagueScheduleDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleJuniorLeagueCompetitionTable;
import pl.fennoria.speedwaychallenge21.gameModel.enums.LeagueRoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BarrageRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerCompetitionGenerator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.JuniorLeagueTeam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.PlayoffRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RegularRound;

/**
 * The database object used for every division and team lookup is not declared here, so it comes
 * from CareerCompetitionGenerator.
 */
public class LeagueMatchLoader extends CareerCompetitionGenerator {

	/**
	 * competitionStore holds the shared competition record that every stored match is written to
	 * and rebuilt from; the other stores hold schedule rows and the league-specific match rows.
	 */
	private final CompetitionTable competitionStore;
	private final LeagueCompetitionTable juniorDivisionStore;
	private final JuniorLeagueCompetitionTable leagueMatchStore;
	private final LeagueScheduleDao scheduleStore;
	private final ScheduleJuniorLeagueCompetitionTable juniorScheduleStore;
	private final LeaguePlayoffDao playoffStore;
	
	public LeagueMatchLoader(Season context, CompetitionTable competitionStore,
							 LeagueCompetitionTable juniorDivisionStore,
							 JuniorLeagueCompetitionTable leagueMatchStore,
							 LeagueScheduleDao scheduleStore,
							 ScheduleJuniorLeagueCompetitionTable juniorScheduleStore,
							 LeaguePlayoffDao playoffStore) {
		super(context);
		this.competitionStore = competitionStore;
		this.juniorDivisionStore = juniorDivisionStore;
		this.leagueMatchStore = leagueMatchStore;
		this.scheduleStore = scheduleStore;
		this.juniorScheduleStore = juniorScheduleStore;
		this.playoffStore = playoffStore;
	}
	
	/**
	 * Rebuilds one saved junior meeting. Any failed lookup (competition record, division, or any
	 * of the four teams) throws instead of returning a partial match. Because getLeagueMatches
	 * does not catch it, one bad row stops the whole year from loading.
	 */
	private TeamMatchRound readJuniorCompetition(int year, ProgressRow row) throws SQLiteGdxException {
		WeatherRow competitionRow = competitionStore.findById(row.competitionId);
		if (competitionRow == null) {
			throw new SQLiteGdxException("Reading junior league competitions - cannot find competition (id: "
					+ row.competitionId + ")");
		}

		Division division = database.findDivision(row.divisionId);
		if (division == null) {
			throw new SQLiteGdxException("Reading junior league competitions" +
										 " - cannot find junior division (id: " + row.divisionId + ")");
		}

		League league = division.getLeague();

		LeagueTeam[] teams = new LeagueTeam[4];
		teams[0] = league.findTeam(row.team0Id);
		if (teams[0] == null) {
			throw new SQLiteGdxException("Reading junior league competitions - Cannot find team (id: " + row.team0Id + ")");
		}
		teams[1] = league.findTeam(row.team1Id);
		if (teams[1] == null) {
			throw new SQLiteGdxException("Reading junior league competitions - Cannot find team (id: " + row.team1Id + ")");
		}
		teams[2] = league.findTeam(row.team2Id);
		if (teams[2] == null) {
			throw new SQLiteGdxException("Reading junior league competitions - Cannot find team (id: " + row.team2Id + ")");
		}
		teams[3] = league.findTeam(row.team3Id);
		if (teams[3] == null) {
			throw new SQLiteGdxException("Reading junior league competitions - Cannot find team (id: " + row.team3Id + ")");
		}

		// The stored round number is always resolved as a regular round of the division's schedule
		// for this year, the same kind of round createJuniorMatches attaches junior meetings to.
		LeagueSchedule schedule = division.findMatch(year);
		RegularRound round = schedule.getRegularRound(row.roundNo);
		TeamMatchRound competition = new TeamMatchRound(competitionRow.getPoint(), teams, division, round);
		competitionRow.applyTo(competition);

		return competition;
	}
	
	/**
	 * Rebuilds one saved senior match of any round kind. Unlike the junior reader, a missing home
	 * or away team is only logged and passed to the match as null, since createPlayoffMatch builds
	 * matches with one side left null.
	 */
	private TeamMatchRound readLeagueCompetition(int year, LeagueCompetitionRow row) throws SQLiteGdxException {
		WeatherRow competitionRow = competitionStore.findById(row.competitionId);
		if (competitionRow == null) {
			throw new SQLiteGdxException("Reading league competitions - cannot find competition (id: "
					+ row.competitionId + ")");
		}

		Division division = database.findDivision(row.divisionId);
		if (division == null) {
			throw new SQLiteGdxException("Reading league competitions" +
										 " - cannot find senior division (id: " + row.divisionId + ")");
		}

		LeagueTeam[] teams = new LeagueTeam[2];
		League league = division.getLeague();

		teams[0] = league.findTeam(row.homeTeamId);
		if (teams[0] == null) {
			Log.info("Reading league competitions - cannot find home team id = " + row.homeTeamId + " - probably inside playoff");
		}
		teams[1] = league.findTeam(row.awayTeamId);
		if (teams[1] == null) {
			Log.info("Reading league competitions - cannot find away team id = " + row.awayTeamId + " - probably inside playoff");
		}

		// row.roundType must spell a LeagueRoundType constant exactly, or valueOf throws
		// IllegalArgumentException.
		LeagueRoundType roundType = LeagueRoundType.valueOf(row.roundType);

		LeagueSchedule schedule = division.findMatch(year);
		// The round is picked by type: Regular looks up roundNo, Playoff uses the playoff type
		// with roundNo and matchNo, and Barage treats matchNo as the leg number. For example, a
		// row with roundType "Barage" and matchNo 2 is attached to schedule.getBarrage(2); any
		// other constant leaves the round null.
		LeagueRound round = roundType == LeagueRoundType.Regular ? schedule.getRegularRound(row.roundNo) :
							roundType == LeagueRoundType.Playoff ? schedule.getPlayoffRound(PlayoffRoundType.valueOf(row.playoffRoundType),
																							row.roundNo,
																							row.matchNo) :
							roundType == LeagueRoundType.Barage ? schedule.getBarrage(row.matchNo) :
							null;
		TeamMatchRound competition = new TeamMatchRound(competitionRow.getPoint(),teams[0],teams[1],division,round);
		competitionRow.applyTo(competition);

		return competition;
	}
	
	/**
	 * Creates a new junior meeting for each row of the junior schedule, where a row names a
	 * division, four team positions, a week, a weekday and a round number. The division must be a
	 * JuniorLeagueTeam, otherwise the whole call fails with no matches returned.
	 */
	@Override
	protected ArrayList<TeamMatchRound> createJuniorMatches(int year, Random random) throws Exception
	{
		ArrayList<TeamMatchRound> result = new ArrayList<TeamMatchRound>();
		ArrayList<ScheduleJuniorLeagueCompetition> rows = juniorScheduleStore.selectAll();
		for (ScheduleJuniorLeagueCompetition row  : rows) {
			Division division = database.findDivision(row.division);
			if (!(division instanceof JuniorLeagueTeam)) {
				throw new Exception("Division with id: " + row.division + " is not junior division");
			}
			League league = division.getLeague();
			// leagueNo is the number of what league.findRound returns for the division's tier, and
			// it keys the four getTeamRank lookups below.
			int leagueNo = league.findRound(division.getTier()).getNumber();

			// Schedule slots hold positions rather than teams; getTeamRank converts each one for
			// this year, and the result is what league.findTeam is then asked for.
			int[] teamPositions = new int[4];
			teamPositions[0] = database.getTeamRank(year, leagueNo, row.team0);
			teamPositions[1] = database.getTeamRank(year, leagueNo, row.team1);
			teamPositions[2] = database.getTeamRank(year, leagueNo, row.team2);
			teamPositions[3] = database.getTeamRank(year, leagueNo, row.team3);

			LeagueTeam[] teams = new LeagueTeam[4];
			for (int i = 0; i < 4; i++) {
				int rank = teamPositions[i];
				LeagueTeam team = league.findTeam(rank);
				// A slot that resolves to no team aborts the whole generation, so no junior
				// meeting is created with fewer than four teams.
				if (team == null) {
					throw new Exception("Team with id: " + rank + " does not exist");
				}
				teams[i] = team;
			}
			GameDate date = new GameDate(year, row.weekNo, WeekDay.valueOf(row.weekDay));
			LeagueSchedule schedule = division.findMatch(year);
			RegularRound round = schedule.getRegularRound(row.round);

			TeamMatchRound competition = new TeamMatchRound(date, teams, division, round);
			// Every match draws from the same Random passed in, one after another in schedule-row
			// order.
			competition.initialize(random);

			result.add(competition);
		}

		return result;

	}
	
	/**
	 * Creates one Bronze or Final match for a single team; any other playoff type throws. The
	 * stored pairing holds two seed numbers, and seasonRoundNo must equal one of them. For homeId
	 * 1, awayId 2 and seasonRoundNo 2, the team becomes the away side and the home side stays
	 * null.
	 */
	@Override
	protected TeamMatchRound createPlayoffMatch(int year
			, Random random
			, Division division
			, int seasonRoundNo
			, LeagueTeam team
			, PlayoffRoundType roundType
			, int order) throws SQLiteGdxException
	{
		if (roundType != PlayoffRoundType.Bronze && roundType != PlayoffRoundType.Final) {
			throw new SQLiteGdxException("Unsupported playoff round type");
		}
		// The playoff row is found by division number, round type and order, and its id keys the
		// schedule row that supplies the week and the weekday name.
		MatchRow competitionRow = playoffStore.findPlayoffMatch(division.getNumber(), roundType, order);
		SessionRow roundRow = scheduleStore.findById(competitionRow.id);
		GameDate date = new GameDate(year, roundRow.raceId, WeekDay.valueOf(roundRow.name));

		int homeTeamNo = competitionRow.homeId;
		int awayTeamNo = competitionRow.awayId;
		final LeagueTeam homeTeam;
		final LeagueTeam awayTeam;
		if (seasonRoundNo == homeTeamNo) {
			homeTeam = team;
			awayTeam = null;
		} else if (seasonRoundNo == awayTeamNo) {
			homeTeam = null;
			awayTeam = team;
		} else {
			throw new SQLiteGdxException("Semifinal round no (" + seasonRoundNo + ") is different then" +
										 " HomeTeamPosNo (" + homeTeamNo + ") and AwayTeamPosNo (" + awayTeamNo + ")");
		}
		LeagueSchedule schedule = division.findMatch(year);
		// The playoff round is always fetched with round number 1 together with the given order.
		PlayoffRound playoffRound = schedule.getPlayoffRound(roundType, 1, order);
		TeamMatchRound result = new TeamMatchRound(date, homeTeam, awayTeam, division, playoffRound);
		result.initialize(random);
		return result;
	}
	
	/**
	 * Lists the division's playoff rounds from its schedule rows. Each row must have a matching
	 * playoff row, whose label names the PlayoffRoundType and whose round field is passed, with
	 * the schedule row's status, to the new PlayoffRound.
	 */
	@Override
	protected ArrayList<PlayoffRound> createPlayoffRounds(Division division)
	throws SQLiteGdxException {
		ArrayList<PlayoffRound> result = new ArrayList<PlayoffRound>();
		ArrayList<SessionRow> rows = scheduleStore.listPlayoffByDivision(division.getNumber());
		for (SessionRow row : rows) {
			MatchRow competitionRow = playoffStore.findByCompetitionId(row.id);
			if (competitionRow == null) {
				throw new SQLiteGdxException("Reading playoff rounds" +
											 " - cannot find scheduleLeaguePlayoffCompetition" +
											 " (scheduleLeagueCompetitionId: " + row.id + ")");
			}
			PlayoffRoundType roundType = PlayoffRoundType.valueOf(competitionRow.label);
			result.add(new PlayoffRound(division, roundType, row.status, competitionRow.round));
		}
		return result;
	}
	
	/**
	 * Creates the two legs of the barrage between teams of two divisions. Each leg's schedule row
	 * gives 1-based positions: end for the home team and laps for the away team. For leg 1 with
	 * end 1 and laps 2, home is division1Teams.get(0) and away is division2Teams.get(1); leg 2
	 * reads end from division2Teams and laps from division1Teams.
	 */
	@Override
	protected ArrayList<TeamMatchRound> createBarrageMatches(int year
			, Random random
			, Division division
			, ArrayList<LeagueTeam> division1Teams
			, ArrayList<LeagueTeam> division2Teams) throws SQLiteGdxException {
		LeagueSchedule schedule = division.findMatch(year);
		ArrayList<TeamMatchRound> result = new ArrayList<TeamMatchRound>();
		for (int i = 1; i <= 2; i++) {
			SessionRow row = scheduleStore.findBarrageRound(division.getNumber(), i);
			
			// the first barrage match is hosted by the first division's team, the second one by the other
			LeagueTeam homeTeam;
			LeagueTeam awayTeam;
			if (i == 1) {
				homeTeam = division1Teams.get(row.end - 1);
				awayTeam = division2Teams.get(row.laps - 1);
			}
			else {
				homeTeam = division2Teams.get(row.end - 1);
				awayTeam = division1Teams.get(row.laps - 1);
			}
			// These checks catch only null entries in the lists; a position of 0 or beyond a
			// list's size makes get throw IndexOutOfBoundsException before reaching them.
			if (homeTeam == null) {
				throw new SQLiteGdxException("Creating barage league matches - cannot find team for year: "
						+ year + ", division: " + row.start + ", home team pos no: " + row.end);
			}
			if (awayTeam == null) {
				throw new SQLiteGdxException("Creating barage league matches - cannot find team for year: "
						+ year + ", division: " + row.start + ", away team pos no: " + row.laps);
			}
			GameDate date = new GameDate(year, row.raceId, WeekDay.valueOf(row.name));
			// Leg i is attached to barrage round i of this division's schedule for the year.
			BarrageRound round = schedule.getBarrage(i);
			TeamMatchRound competition = new TeamMatchRound(date, homeTeam, awayTeam, division, round);
			competition.initialize(random);

			result.add(competition);
		}
		return result;
	}

	/**
	 * Creates the division's regular playoff matches from stored pairings. homeId and awayId are
	 * 1-based positions in the teams list passed in, so the caller's ordering of that list decides
	 * who meets whom. A pairing with no schedule row is logged and skipped rather than aborting
	 * the rest.
	 */
	@Override
	protected ArrayList<TeamMatchRound> createSeniorPlayoffMatches(int year,
			Random random,
			Division division,
			ArrayList<LeagueTeam> teams) throws SQLiteGdxException {
		ArrayList<TeamMatchRound> result = new ArrayList<TeamMatchRound>();
		ArrayList<MatchRow> playoffRows = playoffStore.listRegularPlayoffs(division.getNumber());
		for (MatchRow playoffRow : playoffRows) {
			SessionRow roundRow = scheduleStore.findById(playoffRow.id);
			if (roundRow == null) {
				Log.warn("Creating playoff league matches - "
						+ "cannot find scheduleLeagueCompetition for scheduleLeaguePlayoffCompetition - "
						+ "id: " + playoffRow.id);
				continue;
			}
			
			LeagueTeam homeTeam = teams.get(playoffRow.homeId - 1);
			LeagueTeam awayTeam = teams.get(playoffRow.awayId - 1);
			
			GameDate date = new GameDate(year, roundRow.raceId, WeekDay.valueOf(roundRow.name));
			LeagueSchedule schedule = division.findMatch(year);
			// The round is found from the pairing's label, the schedule row's status and the
			// pairing's round field, the same three values createPlayoffRounds passes when it
			// builds PlayoffRound objects.
			PlayoffRound round = schedule.getPlayoffRound(PlayoffRoundType.valueOf(playoffRow.label)
					, roundRow.status
					, playoffRow.round);
			TeamMatchRound competition = new TeamMatchRound(date, homeTeam, awayTeam, division, round);
			competition.initialize(random);

			result.add(competition);
		}

		return result;
	}

	/**
	 * Creates every senior regular match listed in the schedule, across all divisions. In each
	 * row, start is the division, end is the home position and laps is the away position.
	 * getTeamRank converts each position into a team number for the year, and -1 is treated as not
	 * found and aborts the generation.
	 */
	@Override
	public ArrayList<TeamMatchRound> createSeniorRegularMatches(int year, Random random)
	throws SQLiteGdxException {
		ArrayList<TeamMatchRound> result = new ArrayList<TeamMatchRound>();
		ArrayList<SessionRow> rows = scheduleStore.listRegularRounds();
		for (SessionRow row : rows) {
			int homeTeamNo = database.getTeamRank(year, row.start, row.end);
			if (homeTeamNo == -1) {
				throw new SQLiteGdxException("Creating regular league matches" +
											 " - cannot find team for year: " + year +
											 ", division: " + row.start + ", home team pos no: " + row.end);
			}
			int awayTeamNo = database.getTeamRank(year, row.start, row.laps);
			if (awayTeamNo == -1) {
				throw new SQLiteGdxException("Creating regular league matches" +
											 " - cannot find team for year: " + year +
											 ", division: " + row.start + ", away team pos no: " + row.laps);
			}
			Division division = database.findDivision(row.start);
			League league = division.getLeague();
			LeagueTeam homeTeam = league.findTeam(homeTeamNo);
			LeagueTeam awayTeam = league.findTeam(awayTeamNo);

			GameDate date = new GameDate(year, row.raceId, WeekDay.valueOf(row.name));
			LeagueSchedule leagueSchedule = division.findMatch(year);
			// The schedule row's status field is used as the regular round number.
			RegularRound round = leagueSchedule.getRegularRound(row.status);
			TeamMatchRound competition = new TeamMatchRound(date, homeTeam, awayTeam, division, round);
			competition.initialize(random);

			result.add(competition);
		}

		return result;
	}
	
	/**
	 * Stores a newly created junior meeting: the shared competition record first, then the junior
	 * row with four team numbers, the division number and the round number. An empty team slot is
	 * written as -1. The match needs at least four team slots for teams[3] to exist, and slots
	 * past the fourth are not stored.
	 */
	@Override
	protected void initJuniorMatch(TeamMatchRound competition) {
		competitionStore.saveCompetition(competition);

		int n = competition.getTeamCount();
		int[] teams = new int[n];
		for (int i = 0; i < n; i++) {
			int teamNo = -1;
			Team team = competition.getTeamAt(i);
			if (team != null) {
				teamNo = team.getTeamNumber();
			}
			teams[i] = teamNo;
		}
		// ruleSetId holds the division number and baseTrackId holds the league round's number.
		int ruleSetId = competition.getDivision().getNumber();
		int baseTrackId = competition.getLeagueRound().getRoundNumber();
		leagueMatchStore.insertJuniorLeagueCompetition(
				competition.getPosition()
				, teams[0]
				, teams[1]
				, teams[2]
				, teams[3]
				, ruleSetId
				, baseTrackId);
	}
	
	/**
	 * Stores a senior match in two steps, the shared competition record first and then its league
	 * row, in the same order initJuniorMatch keeps.
	 */
	@Override
	protected void initMatch(TeamMatchRound competition) {
		competitionStore.saveCompetition(competition);

		juniorDivisionStore.insert(competition);
	}

	/**
	 * Returns the status field of each barrage schedule row the store lists for the given year, in
	 * the store's order.
	 */
	@Override
	protected ArrayList<Integer> getBarrageNumbers(int year) throws SQLiteGdxException {
		ArrayList<Integer> result = new ArrayList<Integer>();
		ArrayList<SessionRow> rows = scheduleStore.listBarrageByDivision(year);
		for (SessionRow row : rows) { result.add(row.status); }
		return result;
	}

	/**
	 * Rebuilds all saved junior meetings of the year and registers each with its round through
	 * addMatch, so the rounds hold their matches again after loading. Any unreadable row throws,
	 * and nothing is returned.
	 */
	@Override
	public ArrayList<TeamMatchRound> getLeagueMatches(int year) throws SQLiteGdxException {
		ArrayList<TeamMatchRound> competitions = new ArrayList<TeamMatchRound>();
		ArrayList<ProgressRow> rows = leagueMatchStore.getJuniorLeagueCompetitions(year);
		for (ProgressRow row : rows) {
			TeamMatchRound competition = readJuniorCompetition(year, row);
			competition.getLeagueRound().addMatch(competition);
			competitions.add(competition);
		}

		return competitions;
	}
	
	@Override
	protected ArrayList<Integer> getJuniorRoundNumbers(int year) throws SQLiteGdxException {
		return juniorScheduleStore.selectRoundsByDivision(year);
	}

	/**
	 * Rebuilds every saved senior match of the year, whether regular, playoff or barrage, and
	 * registers each with its league round in the same way getLeagueMatches does for junior
	 * meetings.
	 */
	@Override
	public ArrayList<TeamMatchRound> getPlayoffMatches(int year) throws SQLiteGdxException {
		ArrayList<TeamMatchRound> result = new ArrayList<TeamMatchRound>();
		ArrayList<LeagueCompetitionRow> rows = juniorDivisionStore.loadForYear(year);
		for (LeagueCompetitionRow row : rows) {
			TeamMatchRound match = readLeagueCompetition(year, row);
			if (match != null) {
				match.getLeagueRound().addMatch(match);
				result.add(match);
			}
		}
		
		return result;
	}
	
	@Override
	protected ArrayList<Integer> getRegularRoundNumbers(int year) throws SQLiteGdxException {
		return scheduleStore.listRegularRoundNumbers(year);
	}
	
	/**
	 * Records the team ranks settled for a stored match. A positive homeTeamRank also rewrites the
	 * match's track id and rating through updateTrackAndAudience. The two ranks are written in
	 * every case, including zero or negative values.
	 */
	@Override
	protected void setMatchTeams(TeamMatchRound competition,
								 Random random,
								 int homeTeamRank,
								 int awayTeamRank) {
		if (homeTeamRank > 0) {
			competitionStore.updateTrackAndAudience(competition.getPosition(), competition.getDistribution().getTrackId(), competition.getRating());
		}

		juniorDivisionStore.updateTeams(competition.getPosition(), homeTeamRank, awayTeamRank);
	}

}
