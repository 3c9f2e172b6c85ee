/*
 * Decides a two-leg playoff pairing. The first match of each of the two playoff rounds must hold
 * the same two teams, their points over both legs are summed in teamScores, and the higher
 * aggregate wins while the other team is runner-up. Results stay in winner and runnerUp until the
 * next call.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.match.squad.TeamMatchRound;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RankingTable;

public class PlayoffResolver {

    /**
     * Aggregate points per team for the pair being resolved, rebuilt on each resolve call.
     */
    private final HashMap<Team, Integer> teamScores = new HashMap<>();

    private final CareerTableBuilder tournament;

    private Team winner;
    private Team runnerUp;

    public PlayoffResolver(CareerTableBuilder tournament) {
        this.tournament = tournament;
    }

    /**
     * True when every stored score equals the first one, and also true for an empty map; -1 marks
     * that no value has been seen yet.
     */
    private boolean scoresTied() {
        int previousScore = -1;

        for (Map.Entry<Team, Integer> entry : this.teamScores.entrySet()) {
            if (previousScore != -1) {
                if (previousScore != entry.getValue()) {
                    return false;
                }
            }

            previousScore = entry.getValue();
        }

        return true;
    }

    /**
     * Converts the match to a RankingTable through the builder and adds each team's points to its
     * running total; each team must already be a key in teamScores.
     */
    private void addRoundScores(TeamMatchRound match) {
        RankingTable result = this.tournament.toResult(match);

        for (Team team : result.getRiders()) {
            int currentPoints = this.teamScores.get(team);
            currentPoints += result.getPointsOf(team);
            this.teamScores.put(team, currentPoints);
        }
    }

    public Team getRunnerUp() {
        return runnerUp;
    }

    public Team getWinner() {
        return winner;
    }

    public void resolve(LeagueSchedule schedule, PlayoffRoundType type, int index) throws Exception {
        LeagueRound round1 = schedule.getPlayoffRound(type, index, 1);
        LeagueRound round2 = schedule.getPlayoffRound(type, index, 2);

        // A throw here or in the checks below leaves winner and runnerUp from any previous call
        // unchanged.
        if (round1.getMatchCount() == 0) {
            throw new Exception("PlayoffRound1 does not contain any matches");
        }
        if (round2.getMatchCount() == 0) {
            throw new Exception("PlayoffRound2 does not contain any matches");
        }

        this.teamScores.clear();
        ArrayList<TeamMatchRound> round2Matches = round2.getMatches();
        TeamMatchRound leagueMatch2 = round2Matches.get(0);

        if (leagueMatch2.getTeamCount() != 2) {
            throw new Exception("leaueMatch2 does not contains 2 teams");
        }

        for (Team team : leagueMatch2.getTeams()) {
            this.teamScores.put(team, 0);
        }

        TeamMatchRound leagueMatch1 = round1.getMatches().get(0);
        if (leagueMatch1.getTeamCount() != 2) {
            throw new Exception("leaueMatch1 does not contains 2 teams");
        }

        for (Team team : leagueMatch1.getTeams()) {
            if (!this.teamScores.containsKey(team)) {
                throw new Exception("Team " + team.getCity() + " does not exist in second match");
            }
        }

        // Example: leg points of 48 and 45 against 42 and 45 give 93 to 87, so the first team
        // wins.
        this.addRoundScores(leagueMatch1);
        this.addRoundScores(leagueMatch2);

        if (!this.scoresTied()) {
            this.winner = null;

            // Keeps the first team seen unless a later one has a strictly higher total; with two
            // unequal scores this picks the higher one.
            for (Map.Entry<Team, Integer> entry : this.teamScores.entrySet()) {
                if (this.winner != null) {
                    if (entry.getValue() > this.teamScores.get(this.winner)) {
                        this.winner = entry.getKey();
                    }
                } else {
                    this.winner = entry.getKey();
                }
            }

            // With exactly two keys, the runner-up is the one team that is not the winner.
            for (Map.Entry<Team, Integer> entry : this.teamScores.entrySet()) {
                if (entry.getKey() != this.winner) {
                    this.runnerUp = entry.getKey();
                    break;
                }
            }

        } else {
            // Level on aggregate: the order of the second match decides
            this.winner = leagueMatch2.getFirstTeam();
            this.runnerUp = leagueMatch2.getTeamAt(1);
        }
    }

}
