/*
 * Reads the grand prix schedule from schedule_grand_prix into DescribedRow objects. For each row,
 * mapScheduleGrandPrix drops _id and fills the fields as follows: country in description, week_no
 * in id, week_day in name and round_no in priority.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.DescribedRow;

public class ScheduleGrandPrixTable extends BaseDao {

    public ScheduleGrandPrixTable(DatabaseHandle database) {
        super(database);
    }

    private DescribedRow mapScheduleGrandPrix(final DatabaseCursor cursor) {
        final DescribedRow row = new DescribedRow();
        // the row id is read but not kept
        cursor.getColumnIndex("_id");
        // description holds the country text, not free text, and name holds the week day.
        row.description = cursor.getString("country");
        row.id          = cursor.getColumnIndex("week_no");
        row.name        = cursor.getString("week_day");
        // priority carries round_no, so sorting by priority sorts by round.
        row.priority    = cursor.getColumnIndex("round_no");
        return row;
    }

    public ArrayList<DescribedRow> selectAll() throws SQLiteGdxException {
        final ArrayList<DescribedRow> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());

        // The current row is mapped before next() is called, and the list is complete when next()
        // returns false.
        if(cursor.isEmpty()) do {
            list.add(mapScheduleGrandPrix(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public String getTableName() {
        return "schedule_grand_prix";
    }
}
