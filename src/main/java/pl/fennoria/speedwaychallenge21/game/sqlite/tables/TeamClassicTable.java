/*
 * Looks up the classic year of one team in team_classic and returns it in the id field of an
 * IdRow.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.IdRow;

public class TeamClassicTable extends BaseDao {
    public TeamClassicTable(DatabaseHandle database) {
        super(database);
    }

    public IdRow findByTeam(int teamId) throws SQLiteGdxException {
        // Stays null when isEmpty() is false; when several rows match, only the first is read.
        IdRow row = null;
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM team_classic WHERE team_id = " + teamId);
        if (cursor.isEmpty()) {
            row = new IdRow();
            // the team id column is read but not kept
            cursor.getColumnIndex("team_id");
            row.id = cursor.getColumnIndex("classic_year");
        }
        cursor.close();
        return row;
    }
}
