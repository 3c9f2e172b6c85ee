/*
 * Builds a division table for one schedule from applied round results. Each team gets a score
 * entry whose kind depends on team mode. applyRound scores each result and keeps it in rounds.
 * Rankings then read entries either by stored position or by accumulated total, with head-to-head
 * sums over the stored rounds breaking ties.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import java.util.ArrayList;

import app.league.Division;
import app.league.LeagueTeam;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;

public class StandingsCalculator {

    private int id;
    private Division competition;
    /**
     * One entry per team of the schedule; its concrete type must match teamMode, because the casts
     * below rely on it.
     */
    private ScoreBase[] entries;
    private ArrayList<RankingTable> rounds;
    private boolean teamMode;

    public StandingsCalculator(int id, Division competition) {
        this.id = id;
        this.competition = competition;
        LeagueSchedule match = competition.findMatch(id);
        int entryCount = match.getTeamCount();
        this.entries = new ScoreBase[entryCount];
        this.rounds = new ArrayList<>();
        // Team mode only when the rules give exactly two riders; otherwise it stays false.
        if (competition.getRules().getRiderCount() == 2) {
            this.teamMode = true;
        }

        // The array is expected to hold at least entryCount teams; entry i belongs to team i.
        LeagueTeam[] ownerArray = match.getTeamsExcept(null);
        for (int i = 0; i < entryCount; i++) {
            LeagueTeam owner = ownerArray[i];
            if (this.teamMode) {
                this.entries[i] = new RiderScore(owner);
            } else {
                this.entries[i] = new PositionScore(owner);
            }
        }
    }

    /**
     * For each stored round that contains the team, adds its margin once for every other listed
     * team in that round. Example: a round holding the team and two of the listed rivals adds the
     * margin twice.
     */
    private int sumHeadToHead(Team team, ArrayList<Team> teams) {
        int total = 0;

        for (RankingTable result : this.rounds) {
            for (Team opponent : teams) {
                if (opponent == team) {
                    continue;
                }
                if (result.containsRider(team)) {
                    if (result.containsRider(opponent)) {
                        total += result.getMargin(team);
                    }
                }
            }
        }

        return total;
    }

    /**
     * Insertion sort of a tied group by head-to-head sum, highest first. Equal sums fall back to
     * points total in team mode; otherwise the later entry goes after. Sums are recomputed for
     * each comparison.
     */
    private ArrayList<ScoreBase> sortTiedEntries(ArrayList<ScoreBase> tiedEntries) {
        ArrayList<Team> teams = new ArrayList<>();
        for (ScoreBase entry : tiedEntries) {
            teams.add(entry.getOwner());
        }

        ArrayList<ScoreBase> results = new ArrayList<>();
        for (ScoreBase entry : tiedEntries) {
            for (int i = 0; i < results.size(); i++) {
                ScoreBase comparedEntry = results.get(i);
                int currentHeadToHead = this.sumHeadToHead(entry.getOwner(), teams);
                int comparedHeadToHead = this.sumHeadToHead(comparedEntry.getOwner(), teams);
                if (currentHeadToHead > comparedHeadToHead) {
                    results.add(i, entry);
                    break;
                } else if (currentHeadToHead == comparedHeadToHead) {
                    if (this.teamMode) {
                        if (((RiderScore) entry).getPointsTotal() > ((RiderScore) comparedEntry).getPointsTotal()) {
                            results.add(i, entry);
                            break;
                        }
                    }
                }
            }
            if (!results.contains(entry)) {
                results.add(entry);
            }
        }

        return results;
    }

    /**
     * In team mode each team gains its margin as points. When the result has equal scores it calls
     * addThird and accumulates the match limit; first place calls addSecond with rider limit 1,
     * and any other place calls addFourth with rider limit 2. Otherwise the place is recorded and
     * the rider limit for that place is accumulated.
     */
    public void applyRound(RankingTable result) {
        for (Team team : result.getRiders()) {
            ScoreBase entry = this.findEntry(team);
            if (this.teamMode) {
                RiderScore value = (RiderScore) entry;
                value.addPoints(result.getMargin(team));
                if (result.hasEqualScores()) {
                    value.addThird();
                    value.accumulate(competition.getMatchLimit());
                } else {
                    int position = result.getPositionOf(team);
                    if (position == 1) {
                        value.addSecond();
                        value.accumulate(competition.getRiderLimit(1));
                    } else {
                        value.addFourth();
                        value.accumulate(competition.getRiderLimit(2));
                    }
                }
            } else {
                PositionScore value = (PositionScore) entry;
                int position = result.getPositionOf(team);
                value.addPlace(position);
                value.accumulate(this.competition.getRiderLimit(position));
            }
        }
        // Stored after scoring so that later head-to-head sums and wins include this round.
        this.rounds.add(result);
    }

    /**
     * Ascending by stored position; each entry goes before the first one with a larger position,
     * so equal positions keep entry order.
     */
    public ArrayList<ScoreBase> getRankedByPoints() {
        ArrayList<ScoreBase> results = new ArrayList<>();

        for (ScoreBase entry : this.entries) {
            for (int i = 0; i < results.size(); i++) {
                ScoreBase comparedEntry = results.get(i);
                if (entry.getPosition() < comparedEntry.getPosition()) {
                    results.add(i, entry);
                    break;
                }
            }

            if (!results.contains(entry)) {
                results.add(entry);
            }
        }

        return results;
    }

    /**
     * Ranks by accumulated total, highest first; entries with equal totals keep array order until
     * the tie pass below.
     */
    public ArrayList<ScoreBase> getRankedWithTieBreak() {
        ArrayList<ScoreBase> entryList = new ArrayList<>();

        for (ScoreBase entry : this.entries) {
            for (int i = 0; i < entryList.size(); i++) {
                ScoreBase comparedEntry = entryList.get(i);
                if (entry.getAccumulated() > comparedEntry.getAccumulated()) {
                    entryList.add(i, entry);
                    break;
                }
            }

            if (!entryList.contains(entry)) {
                entryList.add(entry);
            }
        }

        // Reorder each group of equal totals by their mutual results
        for (int i = 1; i < entryList.size(); i++) {
            ScoreBase previousEntry = entryList.get(i - 1);
            ScoreBase lastEntry = entryList.get(i);
            if (previousEntry.getAccumulated() == lastEntry.getAccumulated()) {
                ArrayList<ScoreBase> tiedEntries = new ArrayList<>();
                tiedEntries.add(previousEntry);
                tiedEntries.add(lastEntry);
                // The list is sorted descending here, so the equal totals found by this scan are
                // the rest of the same run.
                for (int t = i + 1; t < entryList.size(); t++) {
                    ScoreBase currentEntry = entryList.get(t);
                    if (lastEntry.getAccumulated() == currentEntry.getAccumulated()) {
                        tiedEntries.add(currentEntry);
                    }
                }
                tiedEntries = this.sortTiedEntries(tiedEntries);
                for (int j = 0; j < tiedEntries.size(); j++) {
                    entryList.set(i - 1 + j, tiedEntries.get(j));
                }
                // Skips past the reordered run. Example: totals 10, 8, 8, 8, 5 tie at i = 2. Three
                // entries are rewritten into slots 1 to 3, then i becomes 3 and then 4, comparing
                // slots 3 and 4.
                i += tiedEntries.size() - 2;
            }
        }

        return entryList;
    }

    /**
     * Matches the owner by identity; returns null when the team has no entry.
     */
    protected ScoreBase findEntry(Team team) {
        for (ScoreBase entry : this.entries) {
            if (entry.getOwner() == team) {
                return entry;
            }
        }
        return null;
    }

    public boolean isTeamMode() {
        return teamMode;
    }

    public Division getCompetition() {
        return competition;
    }

    /**
     * For each ordered pair of teams, compares their points from the first two rounds they shared
     * and calls addFirst on the first team when it scored more. Pairs that met fewer than twice
     * get nothing. Entries are cast to RiderScore, so this fits team mode only.
     */
    public void applyHeadToHeadWins() {
        for (int i = 0; i < this.entries.length; i++) {
            LeagueTeam rider = this.entries[i].getOwner();

            for (int r2 = 0; r2 < this.entries.length; r2++) {
                if (i == r2) {
                    continue;
                }
                LeagueTeam opponent = this.entries[r2].getOwner();
                int riderPoints = 0;
                int opponentPoints = 0;
                int encounters = 0;

                // Sum the first two meetings of both sides
                for (RankingTable round : this.rounds) {
                    if (round.containsRider(rider) && round.containsRider(opponent)) {
                        riderPoints += round.getPointsOf(rider);
                        opponentPoints += round.getPointsOf(opponent);
                        encounters++;
                        if (encounters == 2) {
                            break;
                        }
                    }
                }

                if (encounters == 2 && riderPoints > opponentPoints) {
                    ((RiderScore) this.entries[i]).addFirst();
                }
            }
        }
    }

    /**
     * Sets the position from the first non-zero value of firstPlaces, points and total, in that
     * order, on the first entry with this team number. Example: 0, 5, 12 sets position 5.
     */
    public void setEntryValue(int teamnumber, int firstPlaces, int points, int total) {
        for (ScoreBase entry : entries) {
            if (entry.getOwner().getTeamNumber() == teamnumber) {
                if (firstPlaces != 0) {
                    entry.setPosition(firstPlaces);
                } else if (points != 0) {
                    entry.setPosition(points);
                } else {
                    entry.setPosition(total);
                }
                return;
            }
        }
    }
}
