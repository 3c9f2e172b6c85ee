/*
 * Keeps team membership in teams_lineup as pairs of team and player ids. addPlayer and
 * removePlayer each change one pair and report success as a boolean, logging database runtime
 * errors instead of throwing them. loadAll reads every pair back as an IntPairRow.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.IntPairRow;

public class TeamLineupTable extends BaseDao {
    public TeamLineupTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "teams_lineup";
    }

    /**
     * first holds team_id and second holds player_id.
     */
    private IntPairRow readRow(DatabaseCursor cursor) {
        IntPairRow row = new IntPairRow();
        row.second = cursor.getColumnIndex("player_id");
        row.first = cursor.getColumnIndex("team_id");

        return row;
    }

    /**
     * Returns true only when insert2 gives a positive value. A SQLiteGdxRuntimeException is logged and
     * reported as false rather than thrown.
     */
    public boolean addPlayer(int teamId, int playerId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("team_id", teamId);
        values.put("player_id", playerId);

        try {
            if (database.insert2("teams_lineup", values) > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to add player (id: " + playerId + ") to team (id: " + teamId + ") in database", e);
        }
        return false;
    }

    public ArrayList<IntPairRow> loadAll() throws SQLiteGdxException {
        ArrayList<IntPairRow> result = new ArrayList<>();
        // Reads the whole table with no ordering clause, so rows come in whatever order the
        // database returns them.
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        if (cursor.isEmpty()) {
            do {
                IntPairRow row = readRow(cursor);
                result.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return result;
    }


    /**
     * Deletes every row matching both ids; returns false when none matched, or when delete2 throws
     * a SQLiteGdxRuntimeException, which is logged.
     */
    public boolean removePlayer(int teamId, int playerId) {
        try {
            String where = "team_id = " + teamId + " AND " +
                    "player_id = " + playerId;
            if (database.delete2("teams_lineup", where) > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to remove player from team in database", e);
        }
        return false;
    }
}
