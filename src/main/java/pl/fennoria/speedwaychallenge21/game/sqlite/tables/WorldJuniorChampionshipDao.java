/*
 * Keeps the world junior championship lineup: per year, each player's start position and later
 * final position. insertAll writes a list through the private insertChampionshipLineup, and
 * updateFinalPosition later fills in the final position by player and year. findByPlayerAndYear
 * and findByYear read rows back through readChampionshipLineup. Insert and update failures are
 * logged and reported only as false, and insertAll discards even that result.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RgbaRow;

public class WorldJuniorChampionshipDao extends BaseDao {


    public WorldJuniorChampionshipDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public String getTableName() {
        return "world_junior_championship_lineup";
    }

    //---------------------------------------------------- WORLD JUNIOR CHAMPIONSHIP LINEUP -------------------------------------------- //

    private boolean insertChampionshipLineup(int playerId, int year, int startPosition) {
        // final_position is not set here. Until updateFinalPosition runs for this player and year,
        // the column holds whatever the table gives a missing value.
        HashMap<String,Object> map = new HashMap<>();
        map.put("player_id", playerId);
        map.put("start_position", startPosition);
        map.put("year", year);
        try {
            if (database.insert2("world_junior_championship_lineup", map) > 0) return true;
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to add player to world junior championship in database", e);
        }
        return false;
    }

    private RgbaRow readChampionshipLineup(DatabaseCursor cursor) {
        // RgbaRow channels carry integers: green is player_id, blue is start_position, alpha is
        // final_position and red is year. insertAll reads the same fields to build rows.
        RgbaRow row = new RgbaRow();
        row.green = cursor.getColumnIndex("player_id");
        row.blue  = cursor.getColumnIndex("start_position");
        row.alpha = cursor.getColumnIndex("final_position");
        row.red = cursor.getColumnIndex("year");
        return row;
    }

    public void insertAll(ArrayList<RgbaRow> lineups) {
        for (RgbaRow l : lineups) {
            // The argument order follows insertChampionshipLineup(playerId, year, startPosition),
            // so red goes in the middle as the year and blue goes last as the start position.
            insertChampionshipLineup(l.green, l.red, l.blue);
        }
    }

    /**
     * Parameters come as year then playerId, the reverse of the WHERE clause and of
     * insertChampionshipLineup. Null is returned when isEmpty() reports false; otherwise only the
     * current row after the query is read.
     */
    public RgbaRow findByPlayerAndYear(int year, int playerId) throws SQLiteGdxException {
        RgbaRow row = null;
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE player_id = " + playerId + " AND year = " + year);
        if (cursor.isEmpty()) {
            row = readChampionshipLineup(cursor);
        }
        cursor.close();
        return row;
    }

    public ArrayList<RgbaRow> findByYear(int year) throws SQLiteGdxException {
        ArrayList<RgbaRow> players = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE year = " + year);
        if (cursor.isEmpty()) {
            do {
                RgbaRow row = readChampionshipLineup(cursor);
                players.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return players;
    }

    /**
     * Same year-then-player parameter order as findByPlayerAndYear. True only when update2 reports
     * at least one changed row.
     */
    public boolean updateFinalPosition(int year, int playerId, int finalPosition) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("final_position", finalPosition);
        try {
            int rows = database.update2(getTableName(), map, "player_id = " + playerId + " AND year = " + year);
            if (rows > 0) return true;
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to update final position in year: " + year + " to player: " + playerId + " in world junior championship", e);
        }
        return false;
    }

}
