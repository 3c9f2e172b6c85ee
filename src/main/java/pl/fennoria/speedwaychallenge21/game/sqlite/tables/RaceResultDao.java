/*
 * Saves and loads per-rider race results for a competition: race number, gate, player, lap time,
 * points, rider state and bonus. countInserted writes a list of ToggleRow objects one by one
 * through insertRaceResult and insertRow. findByCompetition reads them back with readResult and
 * skips any row whose race number and player id were already collected. The rider state is stored
 * as the RiderState constant name.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ToggleRow;

public class RaceResultDao extends BaseDao {

    public RaceResultDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public String getTableName() {
        return "race_results";
    }

    /**
     * Scans the rows kept so far, so findByCompetition's work grows with the square of the row
     * count. A match needs both x (race number) and lapCount (player id) to be equal.
     */
    private static final boolean isDuplicate(ArrayList<ToggleRow> resultRows, int playerId, int raceNo) {
        for (ToggleRow row : resultRows) {
            if (row.x == raceNo && row.lapCount == playerId) return true;
        }
        return false;
    }

    private int insertRow(int competitionId, int raceNo, int gateNo, double lapTime, int playerId, int points, RiderState state, int bonus) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("competition_id", competitionId);
        map.put("race_no", raceNo);
        map.put("gate_no", gateNo);
        map.put("lap_time", lapTime);
        map.put("player_id", playerId);
        map.put("points", points);
        map.put("rider_state", state.name());
        map.put("bonus", bonus);
        return database.insert2("race_results", map);
    }

    private int insertRaceResult(ToggleRow row) {
        // valueOf throws IllegalArgumentException when label is not a RiderState constant name,
        // and NullPointerException when it is null. countInserted catches neither.
        RiderState state = RiderState.valueOf(row.label);
        // ToggleRow fields map to columns: id to competition, x to race number, y to gate, scale
        // to lap time, lapCount to player, startIndex to points and enabledFlag to bonus.
        return insertRow(row.id, row.x, row.y, row.scale, row.lapCount, row.startIndex, state, row.enabledFlag);
    }

    private ToggleRow readResult(DatabaseCursor cursor) {
        ToggleRow row = new ToggleRow();
        row.id = cursor.getColumnIndex("competition_id");
        row.x = cursor.getColumnIndex("race_no");
        row.y = cursor.getColumnIndex("gate_no");
        row.scale = cursor.getFloat("lap_time");
        row.lapCount = cursor.getColumnIndex("player_id");
        row.startIndex = cursor.getColumnIndex("points");
        row.label = cursor.getString("rider_state");
        row.enabledFlag = cursor.getColumnIndex("bonus");
        return row;
    }

    //---------------------------------------------------- RACE RESULTS -------------------------------------------- //


    public int countInserted(ArrayList<ToggleRow> rows) {
        int result = 0;
        for (ToggleRow row : rows) {
            // Counts only inserts that return a positive value. For example, three rows where
            // insert2 returns 5, 6 and 0 give a count of 2.
            if (insertRaceResult(row) > 0) result ++;
        }
        return result;
    }


    public ArrayList<ToggleRow> findByCompetition(int competitionId) throws SQLiteGdxException {
        ArrayList<ToggleRow> resultRows = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE competition_id = " + competitionId);
        if (cursor.isEmpty()) {
            do {
                ToggleRow row = readResult(cursor);
                // When a race/player pair repeats, the first row read is kept and later ones are
                // dropped. Rows (race 1, player 7), (race 1, player 7) and (race 2, player 7)
                // yield two results.
                if (!isDuplicate(resultRows, row.lapCount, row.x)) {
                    resultRows.add(row);
                }
            } while (cursor.next());
        }
        cursor.close();
        return resultRows;
    }
}
