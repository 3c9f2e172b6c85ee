/*
 * Reads and writes team results held in a Season. It lists a team's ranked divisions, carries a
 * team's score forward through later league rounds and stages, resolves the team at a given rank,
 * and stores a final ranking. All state lives in the Season passed to the constructor; the class
 * keeps none of its own.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;

import app.league.Division;
import app.league.League;
import app.league.LeagueTeam;
import app.league.Season;
import app.league.TeamDirectory;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.ScoreBase;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.StandingsCalculator;

public class RaceResultProcessor {

    protected final Season engine;

    public RaceResultProcessor(Season aSeason) {
        this.engine = aSeason;
    }

    /**
     * Reads the team's score in the first division and the value getTeamRank returns for the
     * second division with argument 1. It saves a result in the second division under that value,
     * pointing to the first division with the score, then saves in the first division a result for
     * the team pointing to the second with 1.
     */
    private void updateRanking(int round, Division first, Division second, Team team) {
        int score = engine.getTeamScore(round, first.getNumber(), team.getTeamNumber());

        int rank = engine.getTeamRank(round, second.getNumber(), 1);

        engine.saveMatchResult(round, second.getNumber(), rank, first.getNumber(), score);

        engine.saveMatchResult(round, first.getNumber(), team.getTeamNumber(), second.getNumber(), 1);
    }

    /**
     * Turns a rank in the division into a team number through the season, then into a Team through
     * the directory.
     */
    public Team resolveCandidate(int round, Division divisionStatsEntry, int rank, TeamDirectory teamController) {
        return teamController.getTeam(engine.getTeamPosition(round, divisionStatsEntry.getNumber(), rank));
    }

    /**
     * Scans each league's rounds and then its stages, adding a ScoredEntry with the division name
     * wherever the team's rank is positive, so the list follows league order with rounds before
     * stages.
     */
    public ArrayList<ScoredEntry> collectScoredEntries(int round, LeagueTeam team) {
        ArrayList<ScoredEntry> divisions = new ArrayList<>();
        int teamNumber = team.getTeamNumber();
        for (League league : engine.getLeagues()) {
            for (RiderStatsEntry divisionStatsEntryFor : league.getRounds()) {
                int teamRank = engine.getDivisionRank(round, divisionStatsEntryFor.getNumber(), teamNumber);
                if (teamRank > 0) {
                    ScoredEntry pointsEntry = new ScoredEntry(round, divisionStatsEntryFor.getName(), teamRank);
                    divisions.add(pointsEntry);
                }
            }
            for (JuniorLeagueTeam divisionStatsEntryFor : league.getStages()) {
                int teamRank = engine.getDivisionRank(round, divisionStatsEntryFor.getNumber(), team.getTeamNumber());
                if (teamRank > 0) {
                    ScoredEntry pointsEntry = new ScoredEntry(round, divisionStatsEntryFor.getName(), teamRank);
                    divisions.add(pointsEntry);
                }
            }
        }
        return divisions;
    }

    /**
     * Finds the first league round, counting from 1, where the team's score is not -1. From that
     * round's tier it calls updateRanking for each later adjacent round pair, and for the matching
     * stage pairs when the league has stages. The break ends the outer loop after that one pass,
     * and when no round has a score nothing is written.
     */
    public void resolveTieOrder(int year, LeagueTeam team) {
        League league = team.getLeague();
        int leagueRounds = league.getRounds().size();
        for (int i = 0; i < leagueRounds; i++) {
            int roundNum = i + 1;
            Division roundDivision = league.findRound(roundNum);
            int bestScore = engine.getTeamScore(year, roundDivision.getNumber(), team.getTeamNumber());
            if (bestScore == -1) {
                continue;
            }
            int roundNumber = roundDivision.getTier();
            int nextRound = roundNumber + 1;
            // Example: 3 rounds starting at tier 1 give the pairs (1,2) and (2,3). nextRound is
            // incremented inside the call, so the stage indices −2 and −1 name the same pair.
            while (nextRound <= leagueRounds) {
                Division currentRound = league.findRound(nextRound - 1);
                updateRanking(year, currentRound, league.findRound(nextRound++), team);
                if (league.hasStages()) {
                    updateRanking(year, league.findStage(nextRound - 2), league.findStage(nextRound - 1), team);
                }
            }
            break;
        }
    }

    /**
     * Stores position i+1 for each owner in tie-broken order, so the third-ranked owner is saved
     * with 3, and returns the owners in that order.
     */
    public ArrayList<LeagueTeam> buildSchedule(int season, StandingsCalculator standings) {
        ArrayList teams = new ArrayList<>();
        ArrayList<ScoreBase> rankings = standings.getRankedWithTieBreak();
        for (int i = 0; i < rankings.size(); i++) {
            Team owner = rankings.get(i).getOwner();
            int rank = i + 1;
            engine.saveHeatResult(season, standings.getCompetition().getNumber(), owner.getTeamNumber(), rank);
            teams.add(owner);
        }
        return teams;
    }
}
