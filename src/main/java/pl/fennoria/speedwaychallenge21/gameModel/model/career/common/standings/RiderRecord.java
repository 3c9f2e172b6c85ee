/*
 * Holds one rider's points and positions for each round of a stage, indexed by 1-based round
 * number, and sums the points.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class RiderRecord {
    private Rider rider;
    private int[] points;
    private int[] positions;

    public RiderRecord(Rider rider, int rounds) {
        this.rider = rider;
        this.points = new int[rounds];
        this.positions = new int[rounds];
    }

    public Rider getRider() {
        return rider;
    }

    /**
     * Round r maps to array index r-1, so valid rounds run from 1 to the count given at
     * construction.
     */
    public int getPoints(int round) {
        return this.points[round - 1];
    }

    public int getTotalPoints() {
        int total = 0;

        for (int i = 0; i < this.points.length; i++) {
            total += this.points[i];
        }

        return total;
    }

    public void setRoundResult(int round, int position, int points) {
        this.positions[round - 1] = position;
        this.points[round - 1] = points;
    }

    public void clearRound(int round) {

    }
}
