/*
 * Race log bound to a RaceRanking, whose position becomes the log id, plus that race's riders and
 * values as parallel arrays.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class RaceLog extends RiderLog {

    private RaceRanking session;

    protected Rider[] riders;
    private int[] values;

    public RaceLog(RaceRanking session) {
        super(session.getPosition());
        this.session = session;
    }

    /**
     * Stores both arrays as given; values[i] belongs to riders[i].
     */
    public void setResults(Rider[] riders, int[] values) {
        this.riders = riders;
        this.values = values;
    }

    public Session getSession() {
        return session;
    }

    public int[] getValues() {
        return values;
    }

    public Rider[] getRiders() {
        return riders;
    }
}
