/*
 * Looks up the league and track of one team in team_league and returns them in a SlotRow.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.SlotRow;

public class TeamLeagueTable extends BaseDao {
    public TeamLeagueTable(DatabaseHandle database) {
        super(database);
    }

    /**
     * index holds league_id and id holds track_id.
     */
    private SlotRow readRow(DatabaseCursor cursor) {
        SlotRow row = new SlotRow();
        row.index = cursor.getColumnIndex("league_id");
        // the team id column is read but not kept
        cursor.getColumnIndex("team_id");
        row.id = cursor.getColumnIndex("track_id");
        return row;
    }

    /**
     * Only the first matching row is read; null comes back when isEmpty() is false.
     */
    public SlotRow findByTeam(int teamId) throws SQLiteGdxException {
        SlotRow row = null;
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM team_league WHERE team_id = " + teamId);
        if (cursor.isEmpty()) {
            row = readRow(cursor);
        }
        cursor.close();
        return row;
    }
}
