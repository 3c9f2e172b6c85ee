/*
 * Aggregates one rider's heat records into running totals. addHeat folds a HeatRecord's outcomes,
 * points and bonuses into counters, and the two average methods divide points plus bonuses by
 * either heats or counted outcomes. RiderStatsTable keeps one instance per rider, matched by
 * reference.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class RiderStats {
    private int pointsTotal;
    private int firstFinishes;
    private int secondFinishes;
    private int thirdFinishes;
    private int fourthFinishes;
    private int excludedCount;
    private int heatCount;
    private int bonusTotal;

    private Rider rider;

    public RiderStats(Rider rider) {
        this.rider = rider;
    }

    /**
     * Only the four finishing states and the eight exclusion states are counted; any other state
     * falls through the switch untouched, so the outcome count can be lower than the number of
     * recorded entries.
     */
    private void countOutcome(RiderState state) {
        switch (state) {
            case Finish1:
                firstFinishes++;
                break;
            case Finish2:
                secondFinishes++;
                break;
            case Finish3:
                thirdFinishes++;
                break;
            case Finish4:
                fourthFinishes++;
                break;
            case ExcludedForDefect:
            case ExcludedForFalseStart:
            case ExcludedForDownfall:
            case ExcludedFor2Minutes:
            case ExcludedForGrassRiding:
            case ExcludedForOpposedDirectionRiding:
            case ExcludedForDownfallCause:
            case ExcludedForPushingOnGrass:
                excludedCount++;
        }
    }

    /**
     * Each call adds exactly one heat however many entries the record holds; HeatRecord.getState
     * is 1-based, hence the i + 1.
     */
    public void addHeat(HeatRecord history) {
        heatCount++;

        for (int i = 0; i < history.getEntryCount(); i++) {
            countOutcome(history.getState(i + 1));
        }
        pointsTotal += history.getTotalPoints();
        bonusTotal += history.getBonusCount();
    }

    /**
     * Exclusions count as outcomes, so 2 wins, 1 third place and 1 exclusion give 4 outcomes.
     */
    public int getOutcomeCount() {
        return firstFinishes + secondFinishes + thirdFinishes + fourthFinishes + excludedCount;
    }

    public int getBonusTotal() {
        return bonusTotal;
    }

    public int getHeatCount() {
        return heatCount;
    }

    public int getFirstFinishes() {
        return firstFinishes;
    }

    public int getFourthFinishes() {
        return fourthFinishes;
    }

    public Rider getRider() {
        return rider;
    }

    public int getPointsTotal() {
        return pointsTotal;
    }

    /**
     * Compute the average of points per heat.
     *
     * @return Average of points and bonuses per heat.
     * If there are no heats, returns zero.
     */
    public double getAveragePointsPerHeat() {
        int hCount = getHeatCount();
        // Returns zero instead of dividing by zero when no heat has been added.
        if (hCount == 0) return 0;

        // Bonuses are added before dividing; 10 points and 2 bonuses over 4 heats give 12 / 4 =
        // 3.0.
        double pointsTotal = getPointsTotal() + getBonusTotal();
        return pointsTotal / hCount;
    }

    /**
     * Compute the average of points scored by a rider for one outcome.
     *
     * @return Average of points and bonuses per outcome.
     * If there are no outcomes, returns zero.
     */
    public double getAveragePointsPerOutcome() {
        int oCount = getOutcomeCount();
        if (oCount == 0) return 0;

        // With 10 points, 2 bonuses and 3 outcomes the result is 12 / 3 = 4.0; the outcome count
        // ignores states outside the switch.
        double pointsTotal = getPointsTotal() + getBonusTotal();
        return pointsTotal / oCount;
    }

    public int getSecondFinishes() {
        return secondFinishes;
    }

    public int getThirdFinishes() {
        return thirdFinishes;
    }
}
