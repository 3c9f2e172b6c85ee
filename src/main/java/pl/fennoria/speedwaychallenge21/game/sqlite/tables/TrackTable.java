/*
 * Reads every row of the tracks table into TrackRow objects through readRow.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TrackRow;

public class TrackTable extends BaseDao {
    public TrackTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "tracks";
    }

    /**
     * Copies one row at the cursor's position: id, price, capacity, the dimension columns, map
     * position and visible go through getColumnIndex, while name, city, country, street, file_name
     * and track_prestige are read as strings.
     */
    private TrackRow readRow(DatabaseCursor cursor) {
        TrackRow row = new TrackRow();
        row.id = cursor.getColumnIndex("_id");
        row.price = cursor.getColumnIndex("price");
        row.name = cursor.getString("name");
        row.city = cursor.getString("city");
        row.country = cursor.getString("country");
        row.street = cursor.getString("street");
        row.capacity = cursor.getColumnIndex("capacity");
        row.fileName = cursor.getString("file_name");
        row.trackPrestige = cursor.getString("track_prestige");

        row.length = cursor.getColumnIndex("length");
        row.straightWidth = cursor.getColumnIndex("straight_width");
        row.arcWidth = cursor.getColumnIndex("arc_width");

        row.mapPositionX = cursor.getColumnIndex("map_position_x");
        row.mapPositionY = cursor.getColumnIndex("map_position_y");
        row.visible = cursor.getColumnIndex("visible");
        return row;
    }

    public ArrayList<TrackRow> loadAll() throws SQLiteGdxException {
        ArrayList<TrackRow> result = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        // When isEmpty() is false the returned list is empty; otherwise rows are added in cursor
        // order until next() returns false.
        if (cursor.isEmpty()) {
            do {
                result.add(readRow(cursor));
            } while (cursor.next());
        }
        cursor.close();
        return result;
    }
}
