/*
 * Persists grand prix challenge rounds as a competition id plus the name of a RoundType, and lists
 * them by year. Inserts go through insert2; a SQLiteGdxRuntimeException is logged and -1 is
 * returned. findByYear joins competitions to filter on its year column, converts each row to a
 * TextRow with readCompetition, and closes the cursor afterwards.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TextRow;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;

public class GrandPrixChallengeCompetitionDao extends BaseDao {

    public GrandPrixChallengeCompetitionDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public String getTableName() {
        return "grand_prix_challenge_competitions";
    }

    /**
     * id receives what getColumnIndex yields for competition_id, and text receives the stored
     * round_type string. Because insertCompetition wrote RoundType.name(), RoundType.valueOf on
     * text turns it back into the enum.
     */
    private TextRow readCompetition(DatabaseCursor cursor) {
        TextRow row = new TextRow();
        row.id = cursor.getColumnIndex("competition_id");
        row.text = cursor.getString("round_type");
        return row;
    }

    public int insertCompetition(int competitionId, RoundType roundType) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("competition_id", competitionId);
        // name() stores the enum constant's declared identifier, so renaming a RoundType constant
        // leaves stored rows that no longer match any constant.
        map.put("round_type", roundType.name());
        int id = -1;
        try {
            id = database.insert2("grand_prix_challenge_competitions", map);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to add grand prix challenge competition to database", e);
        }
        return id;
    }


    public ArrayList<TextRow> findByYear(int year) throws SQLiteGdxException {
        ArrayList<TextRow> crows = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " INNER JOIN competitions ON " +
                "competitions._id = grand_prix_challenge_competitions.competition_id " +
                "WHERE competitions.year = " + year);
        if (cursor.isEmpty()) {
            do {
                TextRow row = readCompetition(cursor);
                crows.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return crows;
    }
}
