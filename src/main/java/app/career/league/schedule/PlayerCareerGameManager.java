/*
 * Saves and restores career competitions through a set of table DAOs, acting as the storage side
 * of CareerTableBuilder. Writers such as advanceToNextRound, clearRound, setStatus and resetMatch
 * turn lineups, heat results, substitutions and final results into rows keyed by the competition's
 * position, and readers such as isQualified, recordResult, loadRiderLog, createRaceLog,
 * createSessionResults and buildRankingTable rebuild the model from those rows, so field meanings
 * must match on both sides. Several methods log DAO errors and return partial results or false,
 * while the fill methods, isQualified and recordResult declare SQLiteGdxException instead.
 */
package app.career.league.schedule;

import java.util.ArrayList;

import app.league.RiderPool;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.WorldChampionshipRound;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Substitution;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ThreeIntRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RgbaRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TallyRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.DuelRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RiderRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TrioRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RectRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ToggleRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ScoreRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.LapRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.EntryRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SubstitutionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.MatchResultDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.WorldJuniorChampionshipDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.RaceResultDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixChallengeLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixCompetitionPointsTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.HelmetChampionshipLineupDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.IndividualResultDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CountryChampionshipLineupDao;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerTableBuilder;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.GrandPrixStandings;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RaceLog;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RankingTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderLog;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.SessionResults;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.TournamentStandings;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;

/**
 * Manages saving and restoring competition and standings in player career
 */
public class PlayerCareerGameManager extends CareerTableBuilder
{
	private final CompetitionTable competitionDao;

	private final RaceResultDao raceResultDao;

	private final SubstitutionTable substitutionDao;

	private final MatchResultDao matchResultDao;

	private final CompetitionLineupTable lineupDao;

	private final IndividualResultDao individualResultDao;

	private final CountryChampionshipLineupDao pointsDao;

	private final WorldJuniorChampionshipDao bonusDao;

	private final HelmetChampionshipLineupDao standingDao;

	private final GrandPrixLineupTable penaltyDao;

	private final GrandPrixCompetitionPointsTable grandPrixResultDao;

	private final GrandPrixChallengeLineupTable prizeDao;

	public PlayerCareerGameManager(CompetitionTable competitionDao,
	                               RaceResultDao raceResultDao,
	                               MatchResultDao matchResultDao,
	                               CompetitionLineupTable lineupDao,
	                               IndividualResultDao individualResultDao,
	                               CountryChampionshipLineupDao pointsDao,
	                               WorldJuniorChampionshipDao bonusDao,
	                               HelmetChampionshipLineupDao standingDao,
	                               GrandPrixCompetitionPointsTable grandPrixResultDao,
	                               GrandPrixLineupTable penaltyDao,
	                               GrandPrixChallengeLineupTable prizeDao,
	                               SubstitutionTable substitutionDao)
	{
		this.competitionDao = competitionDao;
		this.raceResultDao = raceResultDao;
		this.substitutionDao = substitutionDao;
		this.matchResultDao = matchResultDao;
		this.lineupDao = lineupDao;
		this.individualResultDao = individualResultDao;
		this.pointsDao = pointsDao;
		this.bonusDao = bonusDao;
		this.standingDao = standingDao;
		this.penaltyDao = penaltyDao;
		this.grandPrixResultDao = grandPrixResultDao;
		this.prizeDao = prizeDao;
	}

	/**
	 * Matches each stored row to the roster rider whose number equals x and keeps the row's y,
	 * which resetMatch writes as the rider's rank, at the same index; an unmatched row leaves a
	 * null rider and 0. Example: rows (x=7,y=2) and (x=3,y=1) against riders 3 and 7 give riders
	 * [7, 3] and laps [2, 1]. Roster entries must not be null.
	 */
	private void fillResultRiders(RaceLog result, ArrayList<TrioRow> entities, Rider[] roster)
	{
		Rider[] riders = new Rider[entities.size()];
		int[] laps = new int[entities.size()];
		for(int i = 0; i < entities.size(); i++)
		{
			TrioRow trio = entities.get(i);
			for(Rider rider : roster)
			{
				if(rider.getNumber() == trio.x)
				{
					riders[i] = rider;
					laps[i] = trio.y;
					break;
				}
			}
		}
		result.setResults(riders, laps);
	}

	/**
	 * Builds one row per slot, empty ones included: left is the competition position, right the
	 * rider number or -1, top the 1-based slot, bottom the team number, set only for a
	 * SubstitutionMeeting rider whose team is found. Example: slots [rider 12, empty] give (pos,
	 * 12, 1, team) and (pos, -1, 2). isQualified reads these rows back.
	 */
	private ArrayList<RectRow> buildLineups(Session competition)
	{
		SubstitutionMeeting meeting = competition instanceof SubstitutionMeeting ? (SubstitutionMeeting) competition : null;
		ArrayList<RectRow> entities = new ArrayList<>();
		Rider[] riders = competition.getRiders();
		for(int i = 0; i < riders.length; i++)
		{
			Rider rider = riders[i];
			RectRow lineup = new RectRow();
			lineup.left = competition.getPosition();
			if(rider != null)
			{
				lineup.right = rider.getNumber();
			}
			else
			{
				lineup.right = -1;
			}
			lineup.top = i + 1;
			if(meeting != null && rider != null)
			{
				Team team = meeting.getTeamOfRider(rider);
				if(team != null)
				{
					lineup.bottom = team.getTeamNumber();
				}
			}
			entities.add(lineup);
		}
		return entities;
	}

	/**
	 * Keeps rows whose x equals the heat number, the field clearRound fills from the heat, in
	 * their original order.
	 */
	private static ArrayList<ToggleRow> filterRaceResults(ArrayList<ToggleRow> rows, int heatId)
	{
		ArrayList<ToggleRow> result = new ArrayList<>();
		for(ToggleRow entity : rows)
		{
			if(entity.x == heatId)
			{
				result.add(entity);
			}
		}
		return result;
	}

	/**
	 * Filters on number, the field setStatus fills from the substitution's sequence and
	 * recordResult matches against the heat number.
	 */
	private static ArrayList<RiderRow> filterSubstitutions(ArrayList<RiderRow> rows, int heatId)
	{
		ArrayList<RiderRow> result = new ArrayList<>();
		for(RiderRow entity : rows)
		{
			if(entity.number == heatId)
			{
				result.add(entity);
			}
		}
		return result;
	}

	@Override
	protected void fillRoundTable(int standingId, int round, TournamentStandings standings) throws SQLiteGdxException
	{
		// standingId goes in as the championship and round as the year; nothing is cleared
		// beforehand, each returned row is just applied in order.
		Iterable<ScoreRow> results = pointsDao.findByChampionshipAndYear(standingId, round);
		for(ScoreRow entity : results)
		{
			standings.setPlayerBonus(entity.points, entity.bonus);
		}
	}

	@Override
	protected void fillKoTable(int standingId, TournamentStandings standings) throws SQLiteGdxException
	{
		Iterable<LapRow> results = prizeDao.selectByYear(standingId);
		for(LapRow entity : results)
		{
			standings.setPlayerBonus(entity.id, entity.time);
		}
	}

	@Override
	protected void fillGrandPrixTable(int standingId, GrandPrixStandings standings) throws SQLiteGdxException
	{
		Iterable<DuelRow> results = penaltyDao.selectByYear(standingId);
		for(DuelRow entity : results)
		{
			standings.clearRiderRound(entity.id, entity.blue);
		}
	}

	@Override
	protected void fillChampionship(int standingId, HelmetChampionshipType championship, TournamentStandings standings) throws SQLiteGdxException
	{
		Iterable<EntryRow> results = standingDao.listByYearAndType(standingId, championship);
		for(EntryRow entity : results)
		{
			standings.setPlayerBonus(entity.points, entity.status);
		}
	}

	@Override
	protected void fillRoundRobin(int standingId, TournamentStandings standings) throws SQLiteGdxException
	{
		Iterable<RgbaRow> results = bonusDao.findByYear(standingId);
		for(RgbaRow entity : results)
		{
			standings.setPlayerBonus(entity.green, entity.alpha);
		}
	}

	@Override
	protected SessionResults createSessionResults(WorldChampionshipRound targetCompetition, Rider[] roster)
	{
		SessionResults standings = new SessionResults(targetCompetition);
		try
		{
			ArrayList<TrioRow> entities = individualResultDao.listByCompetition(targetCompetition.getPosition());
			fillResultRiders(standings, entities, roster);
			Iterable<TallyRow> rounds = grandPrixResultDao.selectByCompetition(targetCompetition.getPosition());
			for(TallyRow r : rounds)
			{
				// Rows come from resetMatch, where wins holds the rider number and points the
				// rider's position in the round; a read error is logged and the standings come
				// back with whatever was filled before it.
				standings.setRiderPoints(r.wins, r.points);
			}
		}
		catch(SQLiteGdxException e)
		{
			Log.error("Unable to read grand prix competition result entity from base", e);
		}
		return standings;
	}

	@Override
	protected RaceLog createRaceLog(RaceRanking targetCompetition, Rider[] roster)
	{
		RaceLog result = new RaceLog(targetCompetition);
		try
		{
			// If this read throws, setResults is never called and the log comes back without
			// riders.
			ArrayList<TrioRow> entities = individualResultDao.listByCompetition(targetCompetition.getPosition());
			fillResultRiders(result, entities, roster);
		}
		catch(SQLiteGdxException e)
		{
			Log.error("Unable to read individual competition result entity from base for " + targetCompetition.toString(), e);
		}
		return result;
	}

	@Override
	protected boolean loadRiderLog(RiderLog standings, RiderPool riderPool)
	{
		// Returns false only when the DAO read fails; riders missing from the pool are skipped and
		// still count as a full load.
		boolean raceLogFull = true;
		try
		{
			ArrayList<ToggleRow> entities = raceResultDao.findByCompetition(standings.getId());
			for(ToggleRow entity : entities)
			{
				// lapCount holds the rider number written by clearRound, looked up here as a pool
				// id.
				Rider rider = riderPool.getRiderById(entity.lapCount);
				if(rider == null)
				{
					// Rider not found in pool
					continue;
				}
				// The label is a RiderState name written by clearRound; a label that is no
				// constant makes valueOf throw IllegalArgumentException, which the catch below
				// does not handle.
				RiderState state = RiderState.valueOf(entity.label);
				// x is the heat number, scale the distance, startIndex the finish place and the
				// enabled flag the canConfirmFinish result, all as clearRound stored them.
				standings.recordRace(rider, entity.x, entity.scale, state, entity.startIndex, entity.isEnabled());
			}
		}
		catch(SQLiteGdxException e)
		{
			Log.error("Unable to read race results from base for competition id: " + standings.getId(), e);
			raceLogFull = false;
		}
		return raceLogFull;
	}

	@Override
	public boolean isQualified(Session competition, RiderPool riderPool) throws SQLiteGdxException
	{
		// Returns true only when stored lineup rows exist; the rider array is sized to the row
		// count only if the competition has none yet, and rows whose id is not in the pool, such
		// as -1 for an empty slot, set nothing before reset is called.
		ArrayList<RectRow> lineup = lineupDao.loadByCompetition(competition.getPosition());
		if(lineup.size() > 0)
		{
			if(!competition.hasRiders())
			{
				competition.initRiders(lineup.size());
			}
			for(RectRow player : lineup)
			{
				Rider rider = riderPool.getRiderById(player.right);
				if(rider != null)
				{
					competition.setRider(rider, player.top, player.bottom);
				}
			}
			competition.reset();
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected RankingTable buildRankingTable(int competitionId, Team[] teams)
	{
		RankingTable table = new RankingTable(competitionId);
		try
		{
			// x is the team number and y the team score as written by resetMatch; rows for teams
			// not in the given array are skipped.
			ArrayList<ThreeIntRow> resultList = matchResultDao.findByCompetition(competitionId);
			for(ThreeIntRow row : resultList)
			{
				for(Team team : teams)
				{
					if(team.getTeamNumber() == row.x)
					{
						table.addEntry(team, row.y);
						break;
					}
				}
			}
		}
		catch(SQLiteGdxException e)
		{
			Log.error("Unable to read match result entity from base", e);
		}
		return table;
	}

	@Override
	public void recordResult(Session scoreBoard) throws SQLiteGdxException
	{
		// Both tables are read once for the competition and split per heat by the filter helpers.
		ArrayList<ToggleRow> heatResults = raceResultDao.findByCompetition(scoreBoard.getPosition());
		ArrayList<RiderRow> heatSubstitutions = substitutionDao.getSubstitutions(scoreBoard.getPosition());
		// Silent mode covers the whole replay and is switched off after the last heat closes.
		scoreBoard.setSilent(true);
		for(Heat heat : scoreBoard.getHeats())
		{
			int heatNo = heat.getHeatNumber();
			ArrayList<ToggleRow> raceResults = filterRaceResults(heatResults, heatNo);
			ArrayList<RiderRow> substitutions = filterSubstitutions(heatSubstitutions, heatNo);
			// Riders are read again for each heat, after the previous heat was closed and its
			// substitutions recorded.
			Rider[] riders = scoreBoard.getRiders();
			for(RiderRow entity : substitutions)
			{
				// teamId is the out rider number and age the in rider number as setStatus stored
				// them; an out id of -1 finds no rider and passes null, but a missing in rider
				// drops the substitution.
				Rider rider = RiderPool.findRiderById(riders, entity.teamId);
				RiderState state = entity.getState();
				Rider inRider = RiderPool.findRiderById(riders, entity.age);
				if(inRider != null)
				{
					Substitution substitution = new Substitution(entity.number, SubstitutionType.valueOf(entity.nickname), entity.rating, rider, state, inRider);
					scoreBoard.recordPenalty(substitution, heat);
				}
			}
			// Substitutions for a heat are applied before its results, and the heat is closed only
			// after both.
			for(ToggleRow row : raceResults)
			{
				Rider rider = RiderPool.findRiderById(riders, row.lapCount);
				if(rider != null)
				{
					// y is the race rider number clearRound stored and scale the distance.
					scoreBoard.recordResult(heatNo, rider, row.y, RiderState.valueOf(row.label), row.scale);
				}
			}
			scoreBoard.closeHeat(heatNo);
		}
		scoreBoard.setSilent(false);
	}

	@Override
	protected boolean updateStandings(Session scoreBoard)
	{
		try
		{
			// A runtime DB error while deleting the lineups is logged and reported as false.
			return lineupDao.deleteByCompetition(scoreBoard.getPosition());
		}
		catch(SQLiteGdxRuntimeException e)
		{
			Log.error("Unable to remove lineups from db", e);
			return false;
		}
	}

	@Override
	public boolean tryApplyResult(Session competition, Rider rider)
	{
		if(super.tryApplyResult(competition, rider))
		{
			try
			{
				// The base change stands even if removing the lineup row fails: the error is
				// logged and true is still returned.
				lineupDao.clearPlayer(competition.getPosition(), rider.getNumber());
			}
			catch(SQLiteGdxRuntimeException e)
			{
				Log.error("Could not remove player from competition", e);
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void resetMatch(Session competition)
	{
		super.resetMatch(competition);
		// Writes the final rows that buildRankingTable, createRaceLog and createSessionResults
		// read back: team scores for a SubstitutionMeeting, ranks for any other RaceRanking, plus
		// positions for a WorldChampionshipRound.
		if(competition instanceof SubstitutionMeeting)
		{
			SubstitutionMeeting meeting = (SubstitutionMeeting) competition;
			int teamCount = meeting.getTeamCount();
			ThreeIntRow[] rows = new ThreeIntRow[teamCount];
			for(int i = 0; i < teamCount; i++)
			{
				ThreeIntRow r = new ThreeIntRow();
				r.id = meeting.getPosition();
				Team team = meeting.getTeamAt(i);
				// A slot with no team still yields a row carrying only the competition position,
				// with x and y left at their defaults.
				if(team != null)
				{
					r.x = team.getTeamNumber();
					r.y = meeting.getTeamScore(team);
				}
				rows[i] = r;
			}
			matchResultDao.insertAll(rows);
		}
		else if(competition instanceof RaceRanking)
		{
			RaceRanking heats = (RaceRanking) competition;
			Rider[] riders = heats.getRiders();
			ArrayList<TrioRow> individualResults = new ArrayList<>();
			for(int i = 0; i < riders.length; i++)
			{
				TrioRow result = new TrioRow();
				Rider rider = riders[i];
				// Empty slots produce no row, so the list may be shorter than the rider array.
				if(rider != null)
				{
					result.x = rider.getNumber();
					result.y = heats.getRank(rider);
					result.id = heats.getPosition();
					individualResults.add(result);
				}
			}
			individualResultDao.insertAll(individualResults);

			if(heats instanceof WorldChampionshipRound)
			{
				WorldChampionshipRound competitionResults = (WorldChampionshipRound) heats;
				ArrayList<TallyRow> pointsResults = new ArrayList<>();
				for(int i = 0; i < riders.length; i++)
				{
					TallyRow result = new TallyRow();
					Rider rider = riders[i];
					if(rider != null)
					{
						result.wins = rider.getNumber();
						result.id = competitionResults.getPosition();
						result.points = competitionResults.getPosition(rider);
						pointsResults.add(result);
					}
				}
				grandPrixResultDao.insertAll(pointsResults);
			}
		}
		// Runs for every competition type, including ones that are neither branch above.
		competitionDao.markResultSaved(competition.getPosition());
	}

	@Override
	public boolean advanceToNextRound(Session competition)
	{
		try
		{
			// True only when at least one lineup row was inserted; an empty rider array or a
			// runtime DB error gives false.
			if(lineupDao.insertAll(buildLineups(competition)) > 0)
			{
				return true;
			}
		}
		catch(SQLiteGdxRuntimeException e)
		{
			Log.error("Unable to save lineups to db", e);
		}
		return false;
	}

	@Override
	public void clearRound(Heat scoreBoard)
	{
		try
		{
			ArrayList<ToggleRow> entities = new ArrayList<>();
			// Null slots are skipped; each row is keyed by the competition position and heat
			// number that filterRaceResults and loadRiderLog later match on.
			for(RaceRider result : scoreBoard.getRiders())
			{
				if(result == null)
				{
					continue;
				}
				ToggleRow entity = new ToggleRow();
				entity.id = scoreBoard.getReferee().getPosition();
				entity.scale = result.getDistance();
				entity.lapCount = result.getRider().getNumber();
				entity.startIndex = result.getFinishPlace();
				entity.x = scoreBoard.getHeatNumber();
				entity.y = result.getNumber();
				entity.label = result.getState().name();
				// enabledFlag stays unset unless the finish can be confirmed; loadRiderLog reads
				// it back through isEnabled.
				if(scoreBoard.canConfirmFinish(result.getRider()))
				{
					entity.enabledFlag = 1;
				}
				entities.add(entity);
			}
			// The last race number is updated only after the rows are inserted; if the insert
			// throws, the update is skipped and the error only logged.
			raceResultDao.countInserted(entities);
			competitionDao.updateLastRaceNo(scoreBoard.getReferee().getPosition(), scoreBoard.getHeatNumber());
		}
		catch(SQLiteGdxRuntimeException e)
		{
			Log.error("PlayerCareerGameManager - Error while updating race result in DB", e);
		}
	}

	@Override
	public void setStatus(int heatPosition, Substitution penalty)
	{
		RiderRow entity = new RiderRow();
		entity.id = heatPosition;
		// -1 marks a substitution with no out rider; recordResult then finds no rider for it and
		// passes null.
		if(penalty.getOutRider() != null)
		{
			entity.teamId = penalty.getOutRider().getNumber();
		}
		else
		{
			entity.teamId = -1;
		}
		if(penalty.getState() != null)
		{
			entity.stateName = penalty.getState().name();
		}
		else
		{
			entity.stateName = "";
		}
		// The substitution must have an in rider here; recordResult drops rows whose in rider it
		// cannot find.
		entity.age = penalty.getInRider().getNumber();
		entity.number = penalty.getSequence();
		entity.nickname = penalty.getType().name();
		entity.rating = penalty.getSubstitutionNumber();
		try
		{
			substitutionDao.insertSubstitution(entity);
		}
		catch(SQLiteGdxRuntimeException e)
		{
			Log.error("PlayerCareerGameManager - Error while updating substitutions in DB", e);
		}
	}
}
