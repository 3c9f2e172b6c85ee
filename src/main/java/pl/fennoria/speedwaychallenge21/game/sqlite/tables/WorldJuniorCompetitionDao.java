/*
 * Links competitions to world junior rounds by storing a competition id with a RoundType name, and
 * lists those links for a year. insertCompetition returns the value insert2 gives, or -1 after
 * logging a SQLiteGdxRuntimeException. findByYear joins competitions on competition_id, filters on
 * competitions.year, and maps each row to an IdNameRow with readCompetition.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.IdNameRow;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;

public class WorldJuniorCompetitionDao extends BaseDao {

    public WorldJuniorCompetitionDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public String getTableName() {
        return "world_junior_competitions";
    }

    //---------------------------------------------------- WORLD JUNIOR COMPETITIONS -------------------------------------------- //

    private IdNameRow readCompetition(DatabaseCursor cursor) {
        // id takes what getColumnIndex yields for competition_id, and name takes the round_type
        // text, which is the RoundType name() written by insertCompetition.
        IdNameRow row = new IdNameRow();
        row.id = cursor.getColumnIndex("competition_id");
        row.name = cursor.getString("round_type");
        return row;
    }


    public int insertCompetition(int competitionId, RoundType roundType) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("competition_id", competitionId);
        map.put("round_type", roundType.name());
        // -1 is kept when insert2 throws, so callers must treat -1 as a failed insert.
        int id = -1;
        try {
            id = database.insert2("world_junior_competitions", map);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to add world junior competitions to database", e);
        }
        return id;
    }

    public ArrayList<IdNameRow> findByYear(int year) throws SQLiteGdxException {
        ArrayList<IdNameRow> rows = new ArrayList<>();
        // Only rows with a matching competitions row survive the inner join, so a competition_id
        // with no competitions row never appears in the result.
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " INNER JOIN competitions ON " +
                "competitions._id = world_junior_competitions.competition_id " +
                "WHERE competitions.year = " + year);
        if (cursor.isEmpty()) {
            do {
                IdNameRow row = readCompetition(cursor);
                rows.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return rows;
    }
}
