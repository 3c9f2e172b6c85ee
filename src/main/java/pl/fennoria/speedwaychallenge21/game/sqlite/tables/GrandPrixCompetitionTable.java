/*
 * Records each grand prix round in gp_competitions as a competition id, a country and a round
 * number, and lists the rounds of a year. insertCompetition writes the Country constant by its
 * name. selectByYear joins competitions on competitions._id to filter by year. It maps each joined
 * row through mapCompetition into a RankedNameRow: id is competition_id, name is the country text
 * and rank is round_no.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RankedNameRow;

public class GrandPrixCompetitionTable extends BaseDao {

    public GrandPrixCompetitionTable(DatabaseHandle database) {
        super(database);
    }

    private RankedNameRow mapCompetition(final DatabaseCursor cursor) {
        final RankedNameRow row = new RankedNameRow();
        row.id      = cursor.getColumnIndex("competition_id");
        row.name    = cursor.getString("country");
        row.rank    = cursor.getColumnIndex("round_no");
        return row;
    }

    /**
     * Returns whatever insert returns, or -1 after logging a SQLiteGdxRuntimeException, so callers should
     * treat -1 as failure.
     */
    public int insertCompetition(final int competitionId, final Country country, final int round) {
        final HashMap<String, Object> keyValue = new HashMap<>();
        keyValue.put("competition_id", competitionId);
        // name() stores the enum constant's name, so renaming a Country constant leaves older rows
        // holding the old text. A null country throws NullPointerException before any insert.
        keyValue.put("country", country.name());
        keyValue.put("round_no", round);

        try {
            return database.insert2("gp_competitions", keyValue);
        } catch (SQLiteGdxRuntimeException exception) {
            Log.error("Unable to add grand prix competition to database", exception);
        }
        return -1;
    }

    public ArrayList<RankedNameRow> selectByYear(final int year) throws SQLiteGdxException {
        final ArrayList<RankedNameRow> list = new ArrayList<>();
        // The year lives in competitions, not in gp_competitions, so the join is what limits rows
        // to one year. A gp_competitions row with no matching competitions._id is left out.
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM "
                + getTableName() + " INNER JOIN competitions ON competitions._id = gp_competitions.competition_id"
                + " WHERE competitions.year = " + year);

        if(cursor.isEmpty()) do {
            list.add(mapCompetition(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public String getTableName() {
        return "gp_competitions";
    }
}
