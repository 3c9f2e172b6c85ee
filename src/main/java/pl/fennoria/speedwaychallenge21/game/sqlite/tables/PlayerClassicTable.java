/*
 * Loads the whole player_classic table into a map from player id to a CoordRow that holds the
 * player id in x and the classic year in y.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CoordRow;

public class PlayerClassicTable extends BaseDao {
    public PlayerClassicTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "player_classic";
    }

    public HashMap<Integer, CoordRow> loadAllClassic() throws SQLiteGdxException {
        HashMap<Integer, CoordRow> result = new HashMap<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        // When isEmpty() is false, the map is returned empty.
        if (cursor.isEmpty()) {
            do {
                CoordRow row = new CoordRow();
                row.x = cursor.getColumnIndex("player_id");
                row.y = cursor.getColumnIndex("classic_year");
                // Keyed by player_id, so when two rows share a player id the later one read
                // replaces the earlier one in the map.
                result.put(row.x, row);
            } while (cursor.next());
        }
        cursor.close();
        return result;
    }
}
