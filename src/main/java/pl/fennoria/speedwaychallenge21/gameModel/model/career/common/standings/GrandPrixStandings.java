/*
 * Tracks each rider's per-round points in a Grand Prix stage: one RiderRecord per stage rider,
 * filled from session results by rider number and ranked by total points.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import java.util.ArrayList;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentStage;

public class GrandPrixStandings {

    private RiderRecord[] records;

    public GrandPrixStandings(TournamentStage stage) {
        Rider[] riders = stage.getTeams();
        this.records = new RiderRecord[riders.length];
        // Each record gets one slot per stage round, so round numbers given later must lie in 1 to
        // getRoundCount().
        for (int i = 0; i < this.records.length; i++) {
            this.records[i] = new RiderRecord(riders[i], stage.getRoundCount());
        }
    }

    /**
     * Linear search by rider number, skipping records with no rider; returns null when there is no
     * match.
     */
    private RiderRecord findRecord(int riderId) {
        for (RiderRecord record : this.records) {
            Rider rider = record.getRider();
            if (rider != null) {
                if (rider.getNumber() == riderId) {
                    return record;
                }
            }
        }

        return null;
    }

    /**
     * Reads the rider, position and point arrays as parallel by index, with the length of the
     * position array bounding the loop. The round number comes from the session. Unknown riders
     * are logged and skipped.
     */
    public void addSession(SessionResults sessionResults) {
        Rider[] riders = sessionResults.getRiders();
        int[] positions = sessionResults.getValues();
        int[] points = sessionResults.getRiderPoints();
        for (int i = 0; i < positions.length; i++) {
            Rider rider = riders[i];
            int position = positions[i];
            int score = points[i];

            final RiderRecord riderRecord = this.findRecord(rider.getNumber());

            if (riderRecord != null) {
                riderRecord.setRoundResult(sessionResults.getSession2().getRoundNumber(), position, score);
            } else {
                Log.warn("Unable to find player record in Grand Prix - player id: " + rider.getNumber());
            }
        }
    }

    /**
     * Insertion sort, highest total first. Each record goes before the first one with a strictly
     * lower total, so equal totals keep stage order. Example: totals 10, 15, 10 give 15, then the
     * first 10, then the second 10.
     */
    public ArrayList<RiderRecord> getRanked() {
        ArrayList<RiderRecord> results = new ArrayList<>();

        for (RiderRecord record : this.records) {
            int index = -1;

            for (int i = 0; i < results.size(); i++) {
                RiderRecord otherRecord = results.get(i);

                if (record.getTotalPoints() > otherRecord.getTotalPoints()) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                results.add(index, record);
            } else {
                results.add(record);
            }
        }

        return results;
    }

    public void clearRiderRound(int riderId, int round) {
        RiderRecord record = this.findRecord(riderId);
        if (record != null) {
            record.clearRound(round);
        }
    }
}
