/*
 * Orders sessions by round count, highest first, because the second session's count is compared
 * against the first's.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.Comparator;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;

public class PointsComparator implements Comparator<Session> {

    @Override
    public int compare(Session championship1, Session championship2) {
        return Integer.valueOf(championship2.getRoundCount()).compareTo(championship1.getRoundCount());
    }
}
