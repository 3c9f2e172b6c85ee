/*
 * Reads team records from the teams table, either all of them as ProfileRow objects or the name of
 * one team by id.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ProfileRow;

public class TeamTable extends BaseDao {
    public TeamTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "teams";
    }

    public ArrayList<ProfileRow> loadAll() throws SQLiteGdxException {
        ArrayList<ProfileRow> result = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM teams");
        if (cursor.isEmpty()) {
            do {
                // ProfileRow fields are reused for team columns: firstName holds short_name,
                // lastName holds name, nationality holds full_name, birthPlace holds
                // logo_file_name, birthYear holds price and photoUrl holds country.
                ProfileRow row = new ProfileRow();
                row.id = cursor.getColumnIndex("_id");
                row.firstName = cursor.getString("short_name");
                row.lastName = cursor.getString("name");
                row.nationality = cursor.getString("full_name");
                row.birthPlace = cursor.getString("logo_file_name");
                row.birthYear = cursor.getColumnIndex("price");
                row.photoUrl = cursor.getString("country");
                result.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the name column of the first row with the given _id; when isEmpty() is false, the
     * initial value of result is returned.
     */
    public String getTeamName(int teamId) throws SQLiteGdxException {
        String result = "";
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + teamId;
        DatabaseCursor cursor = database.rawQuery2(sql);
        if (cursor.isEmpty()) {
            result = cursor.getString("name");
        }
        cursor.close();
        return result;
    }
}
