/*
 * Loads the friendly match schedule from schedule_friendly_matches into NumberedNameRow objects,
 * one per row. mapScheduleFriendlyMatch reads _id without keeping it. It puts week_day in name,
 * league_id in order and week_no in id, so callers must read the league and the week from those
 * fields.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.NumberedNameRow;

public class ScheduleFriendlyMatchTable extends BaseDao {

    public ScheduleFriendlyMatchTable(DatabaseHandle database) {
        super(database);
    }

    private NumberedNameRow mapScheduleFriendlyMatch(final DatabaseCursor cursor) {
        final NumberedNameRow row = new NumberedNameRow();
        // the row id is read but not kept
        cursor.getColumnIndex("_id");
        // name holds the week day text, not a match name.
        row.name    = cursor.getString("week_day");
        // order carries league_id and id carries week_no. Swapping them would mix up league and
        // week without any error.
        row.order   = cursor.getColumnIndex("league_id");
        row.id      = cursor.getColumnIndex("week_no");
        return row;
    }

    public ArrayList<NumberedNameRow> selectAll() throws SQLiteGdxException {
        final ArrayList<NumberedNameRow> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());

        // The current row is mapped before next() is first called, and the loop ends when next()
        // returns false.
        if(cursor.isEmpty()) do {
            list.add(mapScheduleFriendlyMatch(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public String getTableName() {
        return "schedule_friendly_matches";
    }
}
