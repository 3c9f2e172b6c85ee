/*
 * Reads rows of the equipment_upgrades table into TimedRow objects through the inherited database
 * handle. Both finders build a SELECT string, pass it to rawQuery2, copy each cursor row with
 * readUpgrade, and close the cursor before returning the list. One filters by equipment id and
 * level; the other filters by the value_type text of UpgradeValueType.UpgradeType.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TimedRow;

public class EquipmentUpgradeDao extends BaseDao {

    public EquipmentUpgradeDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public String getTableName() {
        return "equipment_upgrades";
    }

    /**
     * TimedRow fields are reused under other names: name holds value_type, heat holds level, id
     * holds equipment_id, lap holds int_value_1, and time and gap hold the two float columns.
     * Callers must read the row with this pairing in mind.
     */
    private TimedRow readUpgrade(DatabaseCursor cursor) {
        TimedRow row = new TimedRow();
        row.name = cursor.getString("value_type");
        row.heat = cursor.getColumnIndex("level");
        row.id = cursor.getColumnIndex("equipment_id");
        row.lap = cursor.getColumnIndex("int_value_1");
        row.time = cursor.getFloat("float_value_1");
        row.gap = cursor.getFloat("float_value_2");
        return row;
    }

    public ArrayList<TimedRow> findUpgrades(int equipmentId, int level) throws SQLiteGdxException {
        ArrayList<TimedRow> upgrades = new ArrayList<>();
        // Both ints are concatenated into the WHERE clause as decimal text, so equipmentId 3 and
        // level 2 give "... WHERE equipment_id = 3 AND level = 2".
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE equipment_id = " + equipmentId + " AND level = " + level);
        // The loop runs only when isEmpty() returns true. It reads the current row before the
        // first next() call and stops when next() returns false; otherwise the list comes back
        // empty.
        if (cursor.isEmpty()) {
            do {
                TimedRow row = readUpgrade(cursor);
                upgrades.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return upgrades;
    }

    public ArrayList<TimedRow> findUpgradesByType() throws SQLiteGdxException {
        ArrayList<TimedRow> upgrades = new ArrayList<>();
        // The enum constant's string form is wrapped in single quotes. LIKE without % or _ matches
        // the whole value_type text, and SQLite ignores ASCII case for it.
        String query = "SELECT * FROM " + getTableName() + " WHERE value_type LIKE '" + UpgradeValueType.UpgradeType + "'";
        DatabaseCursor cursor = database.rawQuery2(query);

        if (cursor.isEmpty()) {
            do {
                TimedRow row = readUpgrade(cursor);
                upgrades.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return upgrades;
    }
}
