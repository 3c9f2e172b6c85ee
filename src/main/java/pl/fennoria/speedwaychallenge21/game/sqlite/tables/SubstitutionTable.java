/*
 * Records rider substitutions made during competitions: the race, the rider who left and his
 * state, the rider who came in, the gate and the kind of substitution. Rows are written from and
 * read back into RiderRow, whose fields are reused for these columns, and are listed per
 * competition.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RiderRow;

public class SubstitutionTable extends BaseDao {

    public SubstitutionTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "substitutions";
    }

    /**
     * Must mirror insertSubstitution: id is competition_id, number is race_no, teamId is
     * old_player_id, stateName is old_player_state, age is new_player_id, rating is gate_no and
     * nickname is substitution_type. Changing one side without the other swaps data on read.
     */
    private RiderRow readSubstitution(DatabaseCursor c) {
        RiderRow h = new RiderRow();
        h.id = c.getColumnIndex("competition_id");
        h.number = c.getColumnIndex("race_no");
        h.teamId = c.getColumnIndex("old_player_id");
        h.stateName = c.getString("old_player_state");
        h.age = c.getColumnIndex("new_player_id");
        h.rating = c.getColumnIndex("gate_no");
        h.nickname = c.getString("substitution_type");
        return h;
    }

    public int insertSubstitution(RiderRow substitution) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("competition_id", substitution.id);
        columns.put("race_no", substitution.number);
        columns.put("old_player_id", substitution.teamId);
        columns.put("old_player_state", substitution.stateName);
        columns.put("new_player_id", substitution.age);
        columns.put("gate_no", substitution.rating);
        columns.put("substitution_type", substitution.nickname);

        return database.insert2(getTableName(), columns);
    }

    public ArrayList<RiderRow> getSubstitutions(int competitionId) throws SQLiteGdxException {
        ArrayList<RiderRow> results = new ArrayList<>();

        // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE competition_id = " + competitionId);
        if (c.isEmpty()) {
            do {
                RiderRow r = readSubstitution(c);
                results.add(r);
            } while (c.next());
        }
        c.close();

        return results;
    }
}
