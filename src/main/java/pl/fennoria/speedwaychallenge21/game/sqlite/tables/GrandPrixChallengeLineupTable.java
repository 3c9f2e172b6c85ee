/*
 * Stores and reads rows of grand_prix_challenge_lineup. Each row holds one player and year, with
 * that player's start position and a final position written later. Rows come in through insertAll
 * as LapRow objects. They go out through selectByYear as LapRow objects built by mapLineup, with
 * LapRow fields standing in for table columns. getFinalPosition and updateFinalPosition find one
 * row by year and player_id, so a final position can only be written to a row that insertAll has
 * already stored.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.LapRow;

public class GrandPrixChallengeLineupTable extends BaseDao {

    public GrandPrixChallengeLineupTable(DatabaseHandle database) {
        super(database);
    }

    /**
     * Returns true only when insert gives a positive result. A SQLiteGdxRuntimeException is logged and
     * becomes false rather than being thrown on.
     */
    private boolean insertLineup(final int playerId, final int year, final int startPosition) {
        // final_position is not set here. It is left to updateFinalPosition.
        final HashMap<String, Object> keyValue = new HashMap<>();
        keyValue.put("player_id", playerId);
        keyValue.put("start_position", startPosition);
        keyValue.put("year", year);

        try {
            // The table name is written out here rather than taken from getTableName, so the two
            // strings must stay equal.
            if(database.insert2("grand_prix_challenge_lineup", keyValue) > 0)
                return true;
        } catch (SQLiteGdxRuntimeException exception) {
            Log.error("Unable to add player to grand prix challenge in database", exception);
        }

        return false;
    }

    /**
     * LapRow fields are reused: id is player_id, lap is start_position, time is
     * final_position and position is year. insertAll reads the same fields back, so both must change
     * together.
     */
    private LapRow mapLineup(final DatabaseCursor cursor) {
        final LapRow row = new LapRow();
        row.id          = cursor.getColumnIndex("player_id");
        row.lap         = cursor.getColumnIndex("start_position");
        row.time        = cursor.getColumnIndex("final_position");
        row.position    = cursor.getColumnIndex("year");
        return row;
    }

    public void insertAll(final ArrayList<LapRow> list) {
        // id goes in as player, position as year and lap as start position; time is not inserted.
        // Each result is discarded, so a failed insert is logged inside insertLineup and the loop
        // goes on to the next row.
        for (LapRow row : list)
            insertLineup(row.id, row.position, row.lap);
    }

    public ArrayList<LapRow> selectByYear(final int year) throws SQLiteGdxException {
        final ArrayList<LapRow> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE year = " + year);

        // The do-while maps the row the cursor stands on before next() is first called, and it
        // ends when next() returns false.
        if(cursor.isEmpty()) do {
            list.add(mapLineup(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public int getFinalPosition(final int year, final int playerId) throws SQLiteGdxException {
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName()
                + " WHERE year = " + year + " AND player_id = " + playerId);

        // -1 is returned when isEmpty() gives false, so callers must tell it apart from a stored
        // position. If several rows match, only the one the cursor stands on is read.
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
            // The where clause matches on player_id and year, the same pair getFinalPosition
            // reads. True means update2 reported a result above zero.
            if(database.update2(getTableName(), data,
                    "player_id = " + playerId + " AND year = " + year) > 0)
                return true;
        } catch (SQLiteGdxRuntimeException exception) {
            Log.error("Unable to update final position in year: " + year
                    + " to player: " + playerId + " in grand prix challenge", exception);
        }

        return false;
    }

    public String getTableName() {
        return "grand_prix_challenge_lineup";
    }
}
