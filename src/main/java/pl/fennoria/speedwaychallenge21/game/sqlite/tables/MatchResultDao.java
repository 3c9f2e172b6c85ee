/*
 * Stores per-team points for competitions in match_results and reads them back one competition at
 * a time. ThreeIntRow carries each entry, with id as competition_id, x as team_id and y as
 * team_points. insertMatchResult and readMatchResult share this mapping, so the two must stay in
 * step.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ThreeIntRow;

public class MatchResultDao extends BaseDao {
    public MatchResultDao(DatabaseHandle database) {
        super(database);
    }

    /**
     * Logs the column map before writing and returns insert2's result. No exception is caught
     * here, so a SQLiteGdxRuntimeException from insert2 reaches the caller of insertAll.
     */
    private int insertMatchResult(ThreeIntRow row) {
        HashMap<String, Object> degrees = new HashMap<>();
        degrees.put("competition_id", row.id);
        degrees.put("team_id", row.x);
        degrees.put("team_points", row.y);
        Log.info("Inserting MatchResultEntity: " + degrees.toString());
        return database.insert2("match_results", degrees);
    }

    private ThreeIntRow readMatchResult(DatabaseCursor cursor) {
        ThreeIntRow row = new ThreeIntRow();
        row.id = cursor.getColumnIndex("competition_id");
        row.x = cursor.getColumnIndex("team_id");
        row.y = cursor.getColumnIndex("team_points");
        return row;
    }

    /**
     * Inserts rows in array order. The returned ids are discarded. An exception stops the loop
     * part way and leaves the earlier rows already written.
     */
    public void insertAll(ThreeIntRow[] rows) {
        for (ThreeIntRow row : rows) {
            insertMatchResult(row);
        }
    }

    /**
     * Lists every team result stored for one competition. The list is empty when the
     * cursor.isEmpty() check is false, and the cursor is closed before returning.
     */
    public ArrayList<ThreeIntRow> findByCompetition(int competitionId) throws SQLiteGdxException {
        ArrayList<ThreeIntRow> entities = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE competition_id = " + competitionId);
        if (cursor.isEmpty()) {
            do {
                entities.add(readMatchResult(cursor));
            } while (cursor.next());
        }
        cursor.close();
        return entities;
    }

    public String getTableName() {
        return "match_results";
    }
}
