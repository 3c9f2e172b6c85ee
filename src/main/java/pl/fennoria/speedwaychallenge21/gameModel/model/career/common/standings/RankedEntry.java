/*
 * Pairs a team with a point total fixed at construction; RankingTable creates one per addEntry
 * call and shares the same instance between its insertion-ordered and score-sorted lists.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;

public class RankedEntry {
    private Team rider;
    private Integer points;

    public RankedEntry(Team rider, int points) {
        this.rider = rider;
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public Team getRider() {
        return rider;
    }
}
