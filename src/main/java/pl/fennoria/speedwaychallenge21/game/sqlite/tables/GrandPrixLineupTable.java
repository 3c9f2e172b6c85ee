/*
 * Keeps the grand prix lineup in grand_prix_lineup, one row per player and year, with a start
 * position and a final position filled in afterwards. DuelRow is reused as the row type: id is
 * player_id, red is start_position, blue is final_position and winner is year. insertAll and
 * mapLineup both rely on that mapping. getFinalPosition and updateFinalPosition find a row by year
 * and player_id.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.DuelRow;

public class GrandPrixLineupTable extends BaseDao {

    public GrandPrixLineupTable(DatabaseHandle database) {
        super(database);
    }

    /**
     * Returns true only when insert2 gives a positive result. A SQLiteGdxRuntimeException is
     * logged and turned into false.
     */
    private boolean insertLineup(final int playerId, final int year, final int startPosition) {
        final HashMap<String, Object> keyValue = new HashMap<>();
        keyValue.put("player_id", playerId);
        keyValue.put("start_position", startPosition);
        keyValue.put("year", year);

        try {
            // The table name is spelled out here and must match getTableName.
            if(database.insert2("grand_prix_lineup", keyValue) > 0)
                return true;
        } catch (SQLiteGdxRuntimeException exception) {
            Log.error("Unable to add player to grand prix in database", exception);
        }

        return false;
    }

    private DuelRow mapLineup(final DatabaseCursor cursor) {
        final DuelRow row = new DuelRow();
        row.id          = cursor.getColumnIndex("player_id");
        row.red         = cursor.getColumnIndex("start_position");
        row.blue        = cursor.getColumnIndex("final_position");
        row.winner      = cursor.getColumnIndex("year");
        return row;
    }

    public void insertAll(final ArrayList<DuelRow> list) {
        // id goes in as player, winner as year and red as start position; blue is not written. The
        // boolean result of each insert is not checked.
        for (DuelRow row : list)
            insertLineup(row.id, row.winner, row.red);
    }

    public ArrayList<DuelRow> selectByYear(final int year) throws SQLiteGdxException {
        final ArrayList<DuelRow> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE year = " + year);

        if(cursor.isEmpty()) do {
            list.add(mapLineup(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public int getFinalPosition(final int year, final int playerId) throws SQLiteGdxException {
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName()
                + " WHERE year = " + year + " AND player_id = " + playerId);

        // -1 stands for no row read. When several rows share year and player_id, only the one the
        // cursor stands on is used.
        int endPosition = -1;
        if(cursor.isEmpty())
            endPosition = cursor.getColumnIndex("final_position");
        cursor.close();

        return endPosition;
    }

    public boolean updateFinalPosition(final int year, final int playerId, final int finalPosition) {
        final HashMap<String, Object> data = new HashMap<>();
        data.put("final_position", finalPosition);

        try {
            // Rows are matched on the same player_id and year pair that getFinalPosition reads.
            // False comes back when update2 gives zero or less, or when it throws.
            if(database.update2(getTableName(), data,
                    "player_id = " + playerId + " AND year = " + year) > 0)
                return true;
        } catch (SQLiteGdxRuntimeException exception) {
            Log.error("Unable to update final position in year: " + year
                    + " to player: " + playerId + " in grand prix", exception);
        }

        return false;
    }

    public String getTableName() {
        return "grand_prix_lineup";
    }
}
