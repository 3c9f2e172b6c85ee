/*
 * Reads the helmet competition schedule from schedule_helmet_competitions and turns each row into
 * a NoteRow through mapScheduleHelmetCompetition. NoteRow fields are reused as columns, so a
 * NoteRow here describes when a helmet round runs and of which type, not a note.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.NoteRow;

public class ScheduleHelmetCompetitionTable extends BaseDao {

    public ScheduleHelmetCompetitionTable(DatabaseHandle database) {
        super(database);
    }

    private NoteRow mapScheduleHelmetCompetition(final DatabaseCursor cursor) {
        final NoteRow row = new NoteRow();
        // the row id is read but not kept
        cursor.getColumnIndex("_id");
        // title carries helmet_championship_type, category round_type, body week_day and
        // priority week_no.
        row.title = cursor.getString("helmet_championship_type");
        row.priority = cursor.getColumnIndex("week_no");
        row.body = cursor.getString("week_day");
        row.category = cursor.getString("round_type");
        return row;
    }

    /**
     * Every row is returned with no filter by championship type. Any such filtering has to use the
     * title field.
     */
    public ArrayList<NoteRow> selectAll() throws SQLiteGdxException {
        final ArrayList<NoteRow> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());

        // The row under the cursor is mapped first, then next() advances until it returns false.
        if(cursor.isEmpty()) do {
            list.add(mapScheduleHelmetCompetition(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public String getTableName() {
        return "schedule_helmet_competitions";
    }
}
