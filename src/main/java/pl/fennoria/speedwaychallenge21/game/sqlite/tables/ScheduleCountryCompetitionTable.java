package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.NamedPairRow;

/**
 * Reads the country competition schedule. Each row becomes a NamedPairRow whose generic fields
 * carry the columns set in the mapper.
 */
public class ScheduleCountryCompetitionTable extends BaseDao {

    public ScheduleCountryCompetitionTable(DatabaseHandle database) {
        super(database);
    }

    private NamedPairRow mapScheduleCountryCompetition(final DatabaseCursor cursor) {
        final NamedPairRow row = new NamedPairRow();
        // the row id is read but not kept
        cursor.getColumnIndex("_id");
        // Callers must take the championship from id and the week from number. The field names say
        // nothing about which column each one holds.
        row.id      = cursor.getColumnIndex("country_championship_id");
        row.number  = cursor.getColumnIndex("week_no");
        row.name    = cursor.getString("week_day");
        row.shortName = cursor.getString("round_type");
        return row;
    }

    public ArrayList<NamedPairRow> selectAll() throws SQLiteGdxException {
        final ArrayList<NamedPairRow> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());

        // The do-while maps the current row before next() moves on, so the first row is read
        // without a next() call.
        if(cursor.isEmpty()) do {
            list.add(mapScheduleCountryCompetition(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public String getTableName() {
        return "schedule_country_competitions";
    }
}
