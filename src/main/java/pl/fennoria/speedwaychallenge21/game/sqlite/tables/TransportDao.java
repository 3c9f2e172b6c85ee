/*
 * Reads the transport table and updates its current_use column for one level at a time. BoxRow
 * carries each row, with id as level, x as bikes_count, y as spare_parts_count, width as max_use
 * and height as current_use. Both public updaters go through updateCurrentUse, using the
 * EquipmentRack's getIndex() as the level.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.career.budget.EquipmentRack;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.BoxRow;

public class TransportDao extends BaseDao {
    public TransportDao(DatabaseHandle database) {
        super(database);
    }

    private BoxRow readTransport(DatabaseCursor cursor) {
        BoxRow row = new BoxRow();
        row.id = cursor.getColumnIndex("level");
        row.x = cursor.getColumnIndex("bikes_count");
        row.y = cursor.getColumnIndex("spare_parts_count");
        row.width = cursor.getColumnIndex("max_use");
        row.height = cursor.getColumnIndex("current_use");
        return row;
    }

    /**
     * Sets current_use on every row whose level equals level. Returns true when at least one row
     * changes and false with no log when the level is absent. A runtime exception is logged as an
     * error and also gives false.
     */
    private boolean updateCurrentUse(int level, int current_use) {
        HashMap<String, Object> degrees = new HashMap<>();
        degrees.put("current_use", current_use);
        try {
            if (database.update2("transport", degrees, "level = " + level) > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to update current transport use", e);
        }
        return false;
    }

    /**
     * Returns every transport row, reading only when cursor.isEmpty() returns true and closing the
     * cursor afterwards.
     */
    public ArrayList<BoxRow> getAllTransport() throws SQLiteGdxException {
        ArrayList<BoxRow> transport = new ArrayList<>();

        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        if (cursor.isEmpty()) {
            do {
                transport.add(readTransport(cursor));
            } while (cursor.next());
        }

        cursor.close();
        return transport;
    }

    /**
     * Zeroes current_use for the rack's level. For example, a rack whose getIndex() is 2 runs the
     * update with level = 2 and current_use 0.
     */
    public boolean resetCurrentUse(EquipmentRack equipmentRack) {
        return updateCurrentUse(equipmentRack.getIndex(), 0);
    }

    /**
     * Writes the rack's getValue() as current_use for the level given by getIndex(). It returns
     * the same result as updateCurrentUse.
     */
    public boolean setCurrentUse(EquipmentRack equipmentRack) {
        return updateCurrentUse(equipmentRack.getIndex(), equipmentRack.getValue());
    }

    public String getTableName() {
        return "transport";
    }
}
