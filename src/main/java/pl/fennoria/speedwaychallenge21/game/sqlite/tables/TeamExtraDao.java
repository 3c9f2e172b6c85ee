/*
 * Looks up the team_extra row for one team id. It returns a new MarkerRow when isEmpty() reports
 * true and null otherwise; no value read from the cursor is stored in that MarkerRow.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.MarkerRow;

public class TeamExtraDao extends BaseDao {

    public TeamExtraDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public MarkerRow findTeamExtra(int teamId) throws SQLiteGdxException {
        MarkerRow teamExtra = null;
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM team_extra WHERE team_id = " + teamId);
        if (cursor.isEmpty()) {
            teamExtra = new MarkerRow();
            cursor.getColumnIndex("team_id");
        }
        cursor.close();
        return teamExtra;
    }
}
