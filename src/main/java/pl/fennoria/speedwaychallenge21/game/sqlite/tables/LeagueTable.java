/*
 * Reads every row of the leagues table into a list of CaptionRow, pairing each league id with its
 * country text.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CaptionRow;

public class LeagueTable extends BaseDao {
    public LeagueTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "leagues";
    }

    /**
     * id holds _id and text holds the country column.
     */
    private CaptionRow readRow(DatabaseCursor cursor) {
        CaptionRow row = new CaptionRow();
        row.id = cursor.getColumnIndex("_id");
        row.text = cursor.getString("country");
        return row;
    }

    public ArrayList<CaptionRow> loadAll() throws SQLiteGdxException {
        ArrayList<CaptionRow> result = new ArrayList<>();
        // A SQLiteGdxException from the query or the cursor is rethrown wrapped in a new
        // SQLiteGdxException.
        try {
            DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
            // When isEmpty() is false, no row is read and an empty list is returned.
            if (cursor.isEmpty()) {
                do {
                    CaptionRow row = readRow(cursor);
                    result.add(row);
                } while (cursor.next());
            }
            cursor.close();
        } catch (SQLiteGdxException e) {
            throw new SQLiteGdxException(e);
        }
        return result;
    }
}
