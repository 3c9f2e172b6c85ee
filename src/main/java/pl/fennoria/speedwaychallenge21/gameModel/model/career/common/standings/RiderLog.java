/*
 * Base log that records race outcomes two ways: per rider in a HeatRecord list and per finishing
 * position in a ResultLog map. recordRace feeds both from the same data and creates each holder on
 * first use.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public abstract class RiderLog {

    /**
     * Keyed by finishing position; each ResultLog gathers every rider entry recorded at that
     * position.
     */
    private HashMap<Integer, ResultLog> riderScores;
    protected ArrayList<HeatRecord> riderEntries;
    private int id;

    public RiderLog(int id) {
        this.id = id;
        this.riderScores = new HashMap<>();
        this.riderEntries = new ArrayList<>();
    }

    private void recordRiderState(Rider rider, RiderState state, int roundNumber, boolean scratched) {
        HeatRecord entry = this.findRiderEntry(rider);

        if (entry == null) {
            entry = new HeatRecord(rider);
            this.riderEntries.add(entry);
        }

        entry.recordEntry(roundNumber, scratched, state);
    }

    private void recordRiderScore(Rider rider, int position, float time, RiderState state, int roundNumber, boolean scratched) {
        ResultLog resultLog = this.riderScores.get(position);

        if (resultLog == null) {
            resultLog = new ResultLog(position);
            this.riderScores.put(position, resultLog);
        }

        resultLog.addRecord(rider, time, state, roundNumber, scratched);
    }

    /**
     * Matches by object identity, so a different Rider instance for the same rider gets a separate
     * entry.
     */
    private HeatRecord findRiderEntry(Rider rider) {
        for (HeatRecord heatRecord : this.riderEntries) {
            if (heatRecord.getRider() == rider) {
                return heatRecord;
            }
        }

        return null;
    }

    /**
     * The state entry is written before the score entry; both get the same round number and
     * scratched flag.
     */
    public void recordRace(Rider rider, int position, float time, RiderState state, int roundNumber, boolean scratched) {
        this.recordRiderState(rider, state, roundNumber, scratched);
        this.recordRiderScore(rider, position, time, state, roundNumber, scratched);
    }

    public int getId() {
        return id;
    }

    public ArrayList<HeatRecord> getRiderEntries() {
        return riderEntries;
    }
}
