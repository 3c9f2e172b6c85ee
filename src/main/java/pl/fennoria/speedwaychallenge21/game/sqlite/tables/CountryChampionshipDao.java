/*
 * Loads the country_championships table into CountryRow objects. getAllCountryChampionships runs
 * one SELECT over the table, and readCountryChampionship fills a row from each cursor position,
 * reading the country name via getString.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CountryRow;

public class CountryChampionshipDao extends BaseDao {
    public CountryChampionshipDao(DatabaseHandle database) {
        super(database);
    }

    /**
     * rank is filled from the junior_championships column and id from _id. The cursor is not
     * advanced here.
     */
    private CountryRow readCountryChampionship(DatabaseCursor cursor) {
        CountryRow row = new CountryRow();
        row.countryName = cursor.getString("country");
        row.id = cursor.getColumnIndex("_id");
        row.rank = cursor.getColumnIndex("junior_championships");

        return row;
    }

    /**
     * Rows are read only when cursor.isEmpty() returns true, the first one before any next() call,
     * and the cursor is closed before returning. A SQLiteGdxException from the query propagates.
     */
    public ArrayList<CountryRow> getAllCountryChampionships() throws SQLiteGdxException {
        ArrayList<CountryRow> championships = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        if (cursor.isEmpty()) {
            do {
                championships.add(readCountryChampionship(cursor));
            } while (cursor.next());
        }
        cursor.close();
        return championships;
    }

    public String getTableName() {
        return "country_championships";
    }
}
