/*
 * Reads the grand prix challenge schedule from schedule_grand_prix_challenge. selectAll walks the
 * cursor and passes each row to mapScheduleGrandPrixChallenge. That method discards _id and fills
 * a CodedNameRow with week_no in id, week_day in code and round_type in name.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CodedNameRow;

public class ScheduleGrandPrixChallengeTable extends BaseDao {

    public ScheduleGrandPrixChallengeTable(DatabaseHandle database) {
        super(database);
    }

    private CodedNameRow mapScheduleGrandPrixChallenge(final DatabaseCursor cursor) {
        final CodedNameRow row = new CodedNameRow();
        // the row id is read but not kept
        cursor.getColumnIndex("_id");
        // id carries week_no, code carries week_day and name carries round_type, so name is not
        // a display name here.
        row.id = cursor.getColumnIndex("week_no");
        row.code = cursor.getString("week_day");
        row.name = cursor.getString("round_type");
        return row;
    }

    /**
     * The list keeps the order in which the cursor returns rows. The query has no ORDER BY, so it
     * does not fix that order.
     */
    public ArrayList<CodedNameRow> selectAll() throws SQLiteGdxException {
        final ArrayList<CodedNameRow> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());

        // Each do-while pass maps the current row, and next() moves on until it returns false.
        if(cursor.isEmpty()) do {
            list.add(mapScheduleGrandPrixChallenge(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public String getTableName() {
        return "schedule_grand_prix_challenge";
    }
}
