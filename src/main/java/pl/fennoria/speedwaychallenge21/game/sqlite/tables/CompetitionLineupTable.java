/*
 * Stores and reads rows of competition_lineups through DatabaseHandle, carrying each row in a
 * RectRow whose four int fields stand for the four columns. insertAll writes rows one at a time
 * through insertRow. loadByCompetition reads them back through readRow, which uses the same
 * field-to-column mapping. deleteByCompetition and clearPlayer change the rows selected by
 * competition id.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RectRow;

public class CompetitionLineupTable extends BaseDao {
    public CompetitionLineupTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "competition_lineups";
    }

    /**
     * Mapping shared with readRow: left is competition_id, top is position_no, right is player_id
     * and bottom is team_id; changing one side without the other swaps columns on reload.
     */
    private int insertRow(RectRow resultRow) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", resultRow.left);
        values.put("position_no", resultRow.top);
        values.put("player_id", resultRow.right);
        values.put("team_id", resultRow.bottom);

        return database.insert2("competition_lineups", values);
    }

    private RectRow readRow(DatabaseCursor cursor) {
        RectRow row = new RectRow();
        row.left = cursor.getColumnIndex("competition_id");
        row.top = cursor.getColumnIndex("position_no");
        row.right = cursor.getColumnIndex("player_id");
        row.bottom = cursor.getColumnIndex("team_id");

        return row;
    }

    /**
     * Counts only the rows for which insert2 returns a positive value, so a list of 3 where one
     * insert returns 0 gives 2; an empty list gives 0.
     */
    public int insertAll(ArrayList<RectRow> resultRows) {
        int insertCount = 0;
        for (RectRow r : resultRows) {
            if (insertRow(r) > 0) {
                insertCount++;
            }
        }
        return insertCount;
    }

    public ArrayList<RectRow> loadByCompetition(int competitionId) throws SQLiteGdxException {
        ArrayList<RectRow> competitionResultRows = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE competition_id = " + competitionId);
        // When isEmpty() returns true, the current row is read before next() is first called, and
        // the loop stops when next() returns false; otherwise the list stays empty.
        if (cursor.isEmpty()) {
            do {
                RectRow row = readRow(cursor);
                competitionResultRows.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return competitionResultRows;
    }

    public boolean deleteByCompetition(int competitionId) {
        String where = "competition_id = " + competitionId;
        int deleted = database.delete2("competition_lineups", where);
        return deleted > 0;
    }

    /**
     * Sets player_id to -1 on every row of the competition holding that player and keeps the row
     * itself; returns false when no row matched.
     */
    public boolean clearPlayer(int competitionId, int playerId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("player_id", -1);
        String where = "competition_id = " + competitionId + " AND player_id = " + playerId;
        int updated = database.update2("competition_lineups", values, where);
        return updated > 0;
    }
}
