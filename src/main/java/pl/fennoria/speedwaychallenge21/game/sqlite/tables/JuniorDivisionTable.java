/*
 * Looks up a row of junior_divisions by division_id and hands back a PlaceholderRow for it.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.PlaceholderRow;

public class JuniorDivisionTable extends BaseDao {

    public JuniorDivisionTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "junior_divisions";
    }

    private PlaceholderRow readJuniorDivision(DatabaseCursor c) {
        PlaceholderRow result = new PlaceholderRow();
        c.getColumnIndex("senior_division_id");
        c.getColumnIndex("division_id");
        return result;
    }

    /**
     * Returns null when the cursor's row is not read. Only the cursor's current row is used, so
     * any further row with the same division_id is ignored.
     */
    public PlaceholderRow getJuniorDivision(int divisionId) throws SQLiteGdxException {
        PlaceholderRow r = null;

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE division_id = " + divisionId);

        if (c.isEmpty()) {
            r = readJuniorDivision(c);
        }
        c.close();
        return r;
    }
}
