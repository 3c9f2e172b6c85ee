/*
 * Orders RiderStats by average points per outcome, highest first, by swapping the operands of
 * Double.compare.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import java.util.Comparator;

import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderStats;

public class ValueDescComparator implements Comparator<RiderStats> {
    @Override
    public int compare(RiderStats o1, RiderStats o2) {
        return Double.compare(o2.getAveragePointsPerOutcome(), o1.getAveragePointsPerOutcome());
    }
}
