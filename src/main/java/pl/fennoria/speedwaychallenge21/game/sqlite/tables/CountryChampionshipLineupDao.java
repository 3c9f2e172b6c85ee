/*
 * Stores and queries which players start in which country championship in a given year, using
 * ScoreRow to carry each entry. insertAll and readLineup share one fixed mapping of ScoreRow
 * fields: points holds player_id, id holds country_championship_id, position holds start_position
 * and heat holds year. Lineups are inserted without a final position, which updateFinalPosition
 * later fills for one player, championship and year. Reads throw SQLiteGdxException; writes log
 * SQLiteGdxRuntimeException and report false.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ScoreRow;

public class CountryChampionshipLineupDao extends BaseDao {
    public CountryChampionshipLineupDao(DatabaseHandle database) {
        super(database);
    }

    /**
     * Returns true only when insert2 returns a value above 0. A thrown runtime exception is logged
     * and gives false.
     */
    private boolean insertLineup(int playerId, int year, int championshipId, int startPosition) {
        HashMap<String, Object> degrees = new HashMap<>();
        degrees.put("player_id", playerId);
        degrees.put("country_championship_id", championshipId);
        degrees.put("start_position", startPosition);
        degrees.put("year", year);

        try {
            if (database.insert2("country_championships_lineup", degrees) > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to add player to country championship in database", e);
        }

        return false;
    }

    /**
     * bonus comes from final_position, which insertLineup never writes, so it is only meaningful
     * after updateFinalPosition has run for that row.
     */
    private ScoreRow readLineup(DatabaseCursor cursor) {
        ScoreRow row = new ScoreRow();
        row.points = cursor.getColumnIndex("player_id");
        row.id = cursor.getColumnIndex("country_championship_id");
        row.position = cursor.getColumnIndex("start_position");
        row.bonus = cursor.getColumnIndex("final_position");
        row.heat = cursor.getColumnIndex("year");
        return row;
    }

    /**
     * Inserts each row in list order. The boolean from insertLineup is dropped, so a failed row
     * shows only in the log and later rows are still attempted. Argument order matters: heat is
     * passed as the year and id as the championship id.
     */
    public void insertAll(ArrayList<ScoreRow> rows) {
        for (ScoreRow row : rows) {
            insertLineup(row.points, row.heat, row.id, row.position);
        }
    }

    /**
     * Returns all lineup entries of one player in one year, across every championship. The list is
     * empty when the cursor.isEmpty() check is false.
     */
    public ArrayList<ScoreRow> findByYearAndPlayer(int year, int playerId) throws SQLiteGdxException {
        ArrayList<ScoreRow> lineups = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE player_id = " + playerId + " AND year = " + year);
        if (cursor.isEmpty()) {
            do {
                lineups.add(readLineup(cursor));
            } while (cursor.next());
        }
        cursor.close();
        return lineups;
    }

    /**
     * Reads only the first row matching championship, player and year. Returns null when the
     * cursor.isEmpty() check is false, so callers must handle null.
     */
    public ScoreRow findLineup(int year, int playerId, int championshipId) throws SQLiteGdxException {
        ScoreRow lineup = null;
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE country_championship_id = " + championshipId + " AND player_id = " + playerId + " AND year = " + year);
        if (cursor.isEmpty()) {
            lineup = readLineup(cursor);
        }
        cursor.close();
        return lineup;
    }

    /**
     * Returns every player's lineup entry for one championship in one year. year is the first
     * parameter, although the query names the championship first.
     */
    public ArrayList<ScoreRow> findByChampionshipAndYear(int year, int championshipId) throws SQLiteGdxException {
        ArrayList<ScoreRow> lineups = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE country_championship_id = " + championshipId + " AND year = " + year);
        if (cursor.isEmpty()) {
            do {
                lineups.add(readLineup(cursor));
            } while (cursor.next());
        }
        cursor.close();
        return lineups;
    }

    /**
     * Writes final_position on the rows matching all three keys and returns true when at least one
     * row changes. If no lineup was inserted for that combination, update2 changes nothing and
     * false is returned without a log.
     */
    public boolean updateFinalPosition(int year, int countryChampionshipId, int playerId, int finalPosition) {
        HashMap<String, Object> updates = new HashMap<>();
        updates.put("final_position", finalPosition);

        try {
            if (database.update2(getTableName(), updates, "country_championship_id = " + countryChampionshipId + " AND player_id = " + playerId + " AND year = " + year) > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to update final position in year: " + year + " to player: " + playerId + " in country championships id:" + countryChampionshipId, e);
        }
        return false;
    }

    public String getTableName() {
        return "country_championships_lineup";
    }
}
