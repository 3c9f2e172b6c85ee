package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;

/**
 * Ranking table handling totals for riders.
 */
public class RankingTable extends RiderLog {
    /**
     * entries keeps insertion order. sortedEntries holds the same objects ordered by points,
     * highest first. Only addEntry appends to them.
     */
    private ArrayList<RankedEntry> entries;
    private ArrayList<RankedEntry> sortedEntries;

    public RankingTable(int info) {
        super(info);
        entries = new ArrayList<RankedEntry>();
        sortedEntries = new ArrayList<RankedEntry>();
    }

    /**
     * Add implied scores from results of several subtables.
     * This method does not modify the records of the tables being merged.
     *
     * @param tables Inputs to merge.
     * @param riders Riders which should be included in the output RankingTable.
     */
    public void mergeTotals(ArrayList<RankingTable> tables, Team[] riders) {
        int score;
        // A rider absent from a table gets -1 from getPointsOf, so each missing table lowers the
        // sum by one. Example: 5, missing, missing gives 3.
        for (Team r : riders) {
            score = 0;
            for (RankingTable rankingTable : tables) {
                score += rankingTable.getPointsOf(r);
            }
            addEntry(r, score);
        }
    }

    /**
     * Check if this table contains an entry for the specified team.
     *
     * @param team Team to find.
     * @return Result of check.
     */
    public boolean containsRider(Team team) {
        for (RankedEntry rankedEntry : entries) {
            // Teams are matched by reference, not by equals.
            if (rankedEntry.getRider() == team) return true;
        }
        return false;
    }

    /**
     * Get rider at the specified place in the ranking table.
     *
     * @param position Ranking position to be checked.
     * @return Team at the ranking position, given that this is a valid position. Otherwise, returns {@code null}.
     */
    public Team getRiderAt(int position) {
        // Positions are 1-based, so position 1 reads index 0.
        position--;
        if (position < 0 || position >= sortedEntries.size()) return null;
        return sortedEntries.get(position).getRider();
    }

    /**
     * Get total points scored by team.
     *
     * @param team Rider to search for.
     * @return Scored points; {@code -1} if rider is missing.
     */
    public int getPointsOf(Team team) {
        for (RankedEntry rankedEntry : entries) {
            // If a team was added twice, the first entry added wins.
            if (rankedEntry.getRider() == team) return rankedEntry.getPoints();
        }
        return -1;
    }

    /**
     * Get ranking position of a team.
     *
     * @param team Team to be probed.
     * @return Position of the team in the sorted list, if present. Otherwise, returns {@code -1}.
     */
    public int getPositionOf(Team team) {
        int count = sortedEntries.size();
        for (int i = 0; i < count; i++) {
            if (sortedEntries.get(i).getRider() == team) return i + 1;
        }
        return -1;
    }

    /**
     * Format scores in the ranking table.
     *
     * @return String in the following format: POINTS : POINTS...
     * P.S. Spaces around colons are included as well.
     */
    public String formatScores() {
        String result = "";
        for (RankedEntry e : entries) {
            result += e.getPoints() + " : ";
        }
        if (entries.size() > 0) {
            // This drops the trailing " : " (3 chars). Example: 10, 4, 3 give "10 : 4 : 3", and no
            // entries give "". The order is insertion order, not ranking.
            result = result.substring(0, result.length() - 3);
        }
        return result;
    }

    /**
     * Get margin of points of the rider in the ranking table.
     *
     * @param rider Rider to be tested.
     * @return Margin: rider score minus the scores of all other riders.
     */
    public int getMargin(Team rider) {
        int result = getPointsOf(rider);

        // Example: points 10, 4 and 3 give the leader a margin of 10 - 4 - 3 = 3. Entries with the
        // same rider reference are skipped.
        for (RankedEntry dEntry : entries) {
            Team otherRider = dEntry.getRider();
            if (otherRider == rider) continue;
            result -= getPointsOf(otherRider);
        }
        return result;
    }

    /**
     * Get riders added in the ranking table.
     *
     * @return Riders.
     */
    public Team[] getRiders() {
        int count = entries.size();
        Team[] result = new Team[count];
        for (int i = 0; i < count; i++) {
            result[i] = entries.get(i).getRider();
        }
        return result;
    }

    /**
     * Check if all the riders in the ranking table have the same score.
     *
     * @return True if all riders have the same score.
     */
    public boolean hasEqualScores() {
        // The table needs at least one entry. On an empty table, get(0) throws
        // IndexOutOfBoundsException.
        int referenceScore = entries.get(0).getPoints();
        for (RankedEntry dEntry : entries) {
            if (dEntry.getPoints() != referenceScore) return false;
        }
        return true;
    }

    /**
     * Add an entry to the ranking table.
     *
     * @param team   Team to add.
     * @param points Number of points scored.
     */
    public void addEntry(Team team, int points) {
        RankedEntry newEntry = new RankedEntry(team, points);

        entries.add(newEntry);

        int insertIndex = sortedEntries.size();
        for (int i = 0; i < sortedEntries.size(); i++) {
            // The strict comparison places a new entry after all entries with equal points, so
            // ties rank in insertion order. Example: with [10, 7, 7], a new 7 lands at index 3 and
            // a new 8 at index 1.
            if (points > sortedEntries.get(i).getPoints()) {
                insertIndex = i;
                break;
            }
        }
        sortedEntries.add(insertIndex, newEntry);
    }
}
