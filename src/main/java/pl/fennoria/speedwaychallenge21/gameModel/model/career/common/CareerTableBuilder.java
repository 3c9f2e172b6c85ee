/*
 * Builds standings tables for leagues, barrage play-offs, rider groups, grand prix and knockout
 * tournaments by walking the rounds of a stage and using only those that are over. Subclasses
 * implement the abstract hooks that convert matches and read stored results. The grand prix and
 * knockout builders first collect finished rounds, then ask a fill hook to add stored data. Fill
 * hooks may throw SQLiteGdxException, which those two builders catch and log before returning what
 * they collected. Finishing a match also runs from here, in a fixed order: lineup, standings,
 * round advance, then heat creation.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Iterator;

import app.league.Division;
import app.league.RiderPool;
import app.logging.Log;
import app.match.squad.SquadBuilder;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.TeamMatchRound;
import app.match.squad.WorldChampionshipRound;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Substitution;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.GrandPrixStandings;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.HeatRecord;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RaceLog;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RankingTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderLog;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderStatsTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.SessionResults;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.StandingsCalculator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.TournamentStandings;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.WorldChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.WorldJuniorTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.WorldQualifications;

public abstract class CareerTableBuilder {

    /**
     * Reads only the first match of the barrage round. Returns null when that match is not
     * over, so callers must expect null.
     */
    private RankingTable loadBarrageMatch(LeagueSchedule schedule, int round) {
        // The cast requires this match to be a TeamMatchRound. Its conversion goes through
        // toResult and the subclass buildRankingTable.
        TeamMatchRound match = (TeamMatchRound)schedule.getBarrage(round).getMatches().get(0);

        if (match == null) {
            Log.warn("Match of barage round " + round + " is null");
            return null;
        }

        if (match.isOver() == false) {
            Log.warn("Match of barage round " + round + " is not over and saved to DB");
            return null;
        }

        return this.toResult(match);
    }

    /**
     * Until both barrage rounds are over the table is empty, so no team tops it. The summary
     * takes its entries and riders from round 1, then merges the totals of both rounds.
     */
    public RankingTable buildBarrageTable(LeagueSchedule schedule) {
        ArrayList<RankingTable> rounds = new ArrayList<RankingTable>();
        // Both rounds are loaded before the null check, so a warning is logged for each round that
        // is missing or unfinished.
        RankingTable firstRound = this.loadBarrageMatch(schedule, 1);
        // Building second match
        RankingTable secondRound = this.loadBarrageMatch(schedule, 2);
        if (firstRound == null || secondRound == null) {
            return new RankingTable(0);
        }
        rounds.add(firstRound);
        rounds.add(secondRound);

        RankingTable summary = new RankingTable(firstRound.getId());
        summary.mergeTotals(rounds, firstRound.getRiders());
        return summary;
    }

    /**
     * Only matches of the stage that are over add heats; the others are skipped, so a stage with
     * none yields an empty table.
     */
    public RiderStatsTable buildGroupTable(int stage, Division league, RiderPool riderPool) {
        RiderStatsTable result = new RiderStatsTable(stage);

        // Loading matches of the stage.
        LeagueSchedule plan = league.findMatch(stage);
        // Every match of the stage is walked, not only the regular ones that buildLeagueTable can
        // restrict itself to.
        Iterator<TeamMatchRound> rounds = plan.getAllMatches().iterator();

        while (rounds.hasNext()) {
            TeamMatchRound round = rounds.next();

            if (round.isOver()) {
                // The table is keyed by the round's position and passed as a rider log to
                // loadRiderLog. Its boolean result is not checked, so the table is added whatever
                // it returns.
                RankingTable race = new RankingTable(round.getPosition());
                this.loadRiderLog(race, riderPool);
                result.addHeats(race);
            }
        }

        return result;
    }

    /**
     * Sessions that are over are added before the stored table is filled. A failure while filling is
     * logged, not thrown, so the caller may get a table with only the session data.
     */
    public GrandPrixStandings buildGrandPrixTable(int stageNumber, WorldChampionship championship) {
        TournamentStage stage = championship.findStage(stageNumber);
        GrandPrixStandings result = new GrandPrixStandings(stage);

        Iterator<RaceRanking> rounds = stage.getRounds().iterator();

        while (rounds.hasNext()) {
            Session round = rounds.next();

            if (round.isOver()) {
                // The cast requires every finished round of a grand prix stage to be a
                // WorldChampionshipRound. Each one gets results built against the stage's team
                // list.
                result.addSession(this.createSessionResults((WorldChampionshipRound)round, stage.getTeams()));
            }
        }

        try {
            // Filling runs only after all finished sessions have been added to the result.
            this.fillGrandPrixTable(stageNumber, result);
        } catch (Exception ex) {
            Log.error("Error while reading grand prix table.", ex);
        }

        return result;
    }

    /**
     * Builds KO table for a championship.
     */
    public TournamentStandings buildKoTable(int stageNumber, TournamentSeries2 championship) {
        TournamentStandings result = new TournamentStandings(stageNumber, championship);
        TournamentStage stage = championship.findStage(stageNumber);

        // Building result table
        for (RaceRanking round: stage.getRounds()) {
            if (round.isOver()) {
                // Each finished round becomes a race log against the stage's participants before
                // any stored data is read.
                result.addRaceResults(this.createRaceLog(round, stage.getTeams()));
            }
        }

        try {
            // Only the first matching type runs its fill hook, and a championship of none of these
            // four types returns with race logs alone. Country championships also pass their
            // index, and helmet championships pass their helmet type.
            if (championship instanceof CountryChampionship) {
                this.fillRoundTable(stageNumber, ((CountryChampionship)championship).getIndex(), result);
            } else if (championship instanceof WorldQualifications) {
                this.fillKoTable(stageNumber, result);
            } else if (championship instanceof WorldJuniorTournament) {
                this.fillRoundRobin(stageNumber, result);
            } else if (championship instanceof HelmetChampionship) {
                this.fillChampionship(stageNumber, ((HelmetChampionship)championship).getHelmetType(), result);
            }
        } catch (Exception ex) {
            Log.error("Error while reading ko tournament table for championship", ex);
        }

        return result;
    }

	public StandingsCalculator buildLeagueTable(int stage, Division league,
            boolean allMatches) {
        StandingsCalculator result = new StandingsCalculator(stage, league);
        LeagueSchedule plan = league.findMatch(stage);

        // Taking all matches or only regular ones.
        ArrayList<TeamMatchRound> rounds = (allMatches) ? plan.getAllMatches() : plan.getRegularMatches();

        for (Iterator<TeamMatchRound> it = rounds.iterator(); it.hasNext();) {
            TeamMatchRound round = it.next();

			if (round.isOver()) {
				RankingTable item = this.toResult(round);

				// toResult may return null through buildRankingTable, and such rounds are skipped
				// instead of applied.
				if (item != null) {
					result.applyRound(item);
				}
			}
		}

		// Applying head to head results
		if (result.isTeamMode()) {
			// Head-to-head wins are applied once, after every finished round, and only when the
			// calculator is in team mode.
			result.applyHeadToHeadWins();
		}

		return result;
	}

    public RankingTable toResult(SubstitutionMeeting match) {
        // Converts a meeting by its position and teams through the subclass hook;
        // buildBarrageTable and buildLeagueTable both rely on it.
        return this.buildRankingTable(match.getPosition(), match.getTeams());
    }

    public RiderStatsTable buildGroupStandings(int stage, TournamentSeries2 group, RiderPool riderPool) {
        RiderStatsTable result = new RiderStatsTable(stage);

        TournamentStage groupStage = group.findStage(stage);

        // Each round that is over gets its own log, and bonus counts are cleared before its heats are
        // added to the table.
        for (RaceRanking round: groupStage.getRounds()) {
            if (round.isOver()) {
                // Creating race log
                RiderLog race = new RaceLog(round);
                this.loadRiderLog(race, riderPool);

                // Clearing bonus count.
                for (HeatRecord rider : race.getRiderEntries()) {
                    rider.resetBonusCount();
                }

                result.addHeats(race);
            }
        }

        return result;
    }

    public boolean tryApplyResult(Session race, Rider rider) {
        // Heats are rebuilt only when the rider was actually removed, and the return value tells
        // the caller whether removal succeeded.
        if (race.removeRider(rider)) {
            race.createHeats();
            return true;
        }

        return false;
    }

    public void resetMatch(Session round) {
        // Calls markOver on the session and does nothing else.
        round.markOver();
    }

    public void finishMatch(SubstitutionMeeting match, Team team, SquadBuilder lineup) {
        // The lineup is set first, then standings are updated and the match is advanced, and heats
        // are created last. The booleans from updateStandings and advanceToNextRound are not
        // checked.
        match.setLineup(team, lineup);
        this.updateStandings(match);
        this.advanceToNextRound(match);
        match.createHeats();
    }

    /**
     * Called only from buildKoTable for a CountryChampionship, with its index; any exception from
     * it is logged there, not thrown.
     */
    protected abstract void fillRoundTable(int stageNumber, int index, TournamentStandings result) throws SQLiteGdxException;

    protected abstract void fillKoTable(int stage, TournamentStandings result) throws SQLiteGdxException;

    /**
     * Called by buildGrandPrixTable after finished sessions are added; the caller logs any
     * exception.
     */
    protected abstract void fillGrandPrixTable(int stageNumber, GrandPrixStandings result) throws SQLiteGdxException;

    protected abstract void fillChampionship(int stageNumber, HelmetChampionshipType heats, TournamentStandings result) throws SQLiteGdxException;

    protected abstract void fillRoundRobin(int stageNumber, TournamentStandings result) throws SQLiteGdxException;

    /**
     * Builds results for one finished grand prix round against the stage's participants.
     */
    protected abstract SessionResults createSessionResults(WorldChampionshipRound filledSessions, Rider[] participants);

    /**
     * Builds the log of one finished knockout round; buildKoTable adds it before any fill hook
     * runs.
     */
    protected abstract RaceLog createRaceLog(RaceRanking summaryRace, Rider[] participants);

    // Fills results table
    protected abstract boolean loadRiderLog(RiderLog results, RiderPool riderPool);

    public abstract boolean isQualified(Session race, RiderPool riderPool) throws SQLiteGdxException;

    /**
     * Backs toResult. A null return makes buildLeagueTable skip that round, while
     * buildBarrageTable treats it as a missing round and returns an empty table.
     */
    protected abstract RankingTable buildRankingTable(int position, Team[] teams);

    public abstract void recordResult(Session stage) throws SQLiteGdxException;

    /**
     * Called by finishMatch after the lineup is set; finishMatch ignores its boolean result.
     */
    protected abstract boolean updateStandings(Session match);

    /**
     * Called by finishMatch between updateStandings and heat creation.
     */
    public abstract boolean advanceToNextRound(Session match);

    public abstract void clearRound(Heat round);

    public abstract void setStatus(int roundId, Substitution heat);
}
