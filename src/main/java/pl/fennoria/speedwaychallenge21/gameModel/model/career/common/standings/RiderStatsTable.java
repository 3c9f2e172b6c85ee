package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class RiderStatsTable {
    /**
     * size is stored only for getSize; it does not cap the number of stats.
     */
    private final int size;
    private ArrayList<RiderStats> stats;

    public RiderStatsTable(int size) {
        this.size = size;
        stats = new ArrayList();
    }

    private RiderStats findStats(Rider rider) {
        for (RiderStats dStats : stats) {
            // Riders are matched by reference, so each rider gets at most one RiderStats.
            if (dStats.getRider() == rider) return dStats;
        }
        return null;
    }

    /**
     * Add data from a RiderLog.
     *
     * @param records Records to process.
     */
    public void addHeats(RiderLog records) {
        for (HeatRecord hHistory : records.getRiderEntries()) {
            Rider rider = hHistory.getRider();
            RiderStats dStats = findStats(rider);
            // The first record for a rider creates its stats, and later records for the same rider
            // are added to them.
            if (dStats == null) {
                dStats = new RiderStats(rider);
                stats.add(dStats);
            }
            dStats.addHeat(hHistory);
        }
    }

    /**
     * Outputs an unstructured array with all results.
     *
     * @param minHeats Threshold: if a rider has scored less heats, its data is filtered.
     * @return Output.
     */
    public ArrayList<RiderStats> getStatsWithMinHeats(int minHeats) {
        ArrayList<RiderStats> result = new ArrayList<>();
        for (RiderStats dStats : stats) {
            // The threshold is inclusive: minHeats 3 keeps a rider with exactly 3 heats. The
            // returned list shares its RiderStats objects with this table.
            if (dStats.getHeatCount() >= minHeats) {
                result.add(dStats);
            }
        }
        return result;
    }

    public int getSize() {
        return size;
    }
}
