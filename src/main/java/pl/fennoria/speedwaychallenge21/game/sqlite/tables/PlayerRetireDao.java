/*
 * Records the year a player retires and lists every such record as RangeRow pairs. insertRetire
 * reports success as a boolean, true only when insert2 returns a positive value, and logs a
 * SQLiteGdxRuntimeException instead of throwing it. findAllRetires reads the whole table without
 * filtering or ordering.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RangeRow;

public class PlayerRetireDao extends BaseDao {

    public PlayerRetireDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public String getTableName() {
        return "players_retire";
    }

    /**
     * RangeRow.start carries the player id and end carries the retire year, matching the two
     * columns insertRetire writes.
     */
    private RangeRow readRetire(DatabaseCursor cursor) {
        RangeRow row = new RangeRow();
        row.start = cursor.getColumnIndex("player_id");
        row.end = cursor.getColumnIndex("retire_year");
        return row;
    }

    public boolean insertRetire(int playerId, int year) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("player_id", playerId);
        map.put("retire_year", year);
        try {
            // A return of 0 or below counts as failure just as a thrown exception does, so false
            // can mean either.
            if (database.insert2("players_retire", map) > 0) return true;
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to insert player retire row: " + playerId, e);
        }
        return false;
    }

    public ArrayList<RangeRow> findAllRetires() throws SQLiteGdxException {
        ArrayList<RangeRow> retires = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        if (cursor.isEmpty()) {
            do {
                RangeRow row = readRetire(cursor);
                retires.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return retires;
    }
}
