/*
 * Stores and reads friendly matches, each tying a competition id to a home team id and an away
 * team id. insertMatch writes one row through insert2 and reports -1 when the insert throws.
 * findByYear joins friendly_matches with competitions on competition_id, filters by the
 * competition year, and turns each row into a TripleRow via readMatch.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TripleRow;

public class FriendlyMatchDao extends BaseDao {


    public FriendlyMatchDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    //---------------------------------------------------- FRIENDLY MATCH -------------------------------------------- //

    private TripleRow readMatch(DatabaseCursor cursor) {
        // TripleRow field names don't match the columns: id holds competition_id, position holds
        // the away team and lap holds the home team. insertMatch writes the same three columns.
        TripleRow row = new TripleRow();
        row.id = cursor.getColumnIndex("competition_id");
        row.position = cursor.getColumnIndex("away_team_id");
        row.lap = cursor.getColumnIndex("home_team_id");
        return row;
    }


    public int insertMatch(int competitionId, int homeTeamId, int awayTeamId) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("competition_id", competitionId);
        map.put("away_team_id", awayTeamId);
        map.put("home_team_id", homeTeamId);
        // -1 stays the result when insert2 throws SQLiteGdxRuntimeException. The error is logged
        // rather than rethrown, so callers must check for -1.
        int id = -1;
        try {
            id = database.insert2("friendly_matches", map);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to add friendly match to database", e);
        }
        return id;
    }

    public ArrayList<TripleRow> findByYear(int year) throws SQLiteGdxException {
        ArrayList<TripleRow> crows = new ArrayList<>();
        // SELECT * over the join returns the columns of both tables. readMatch reads only the
        // three friendly_matches columns by name, and rows without a matching competitions row are
        // dropped by the inner join.
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " INNER JOIN competitions ON " +
                "competitions._id = friendly_matches.competition_id " +
                "WHERE competitions.year = " + year);
        if (cursor.isEmpty()) {
            do {
                TripleRow row = readMatch(cursor);
                crows.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return crows;
    }

    public String getTableName() {
        return "friendly_matches";
    }
}
