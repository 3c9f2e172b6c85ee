package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RiderRow;

/**
 * Data access for the "substitutions" table. Each row records one rider swap in one race of a
 * competition.
 */
public class SubstitutionTable extends BaseDao {

    public SubstitutionTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "substitutions";
    }

    /**
     * The old player's state and the substitution type are kept as plain strings, exactly as
     * inserted.
     */
    private RiderRow readSubstitution(DatabaseCursor c) {
        RiderRow h = new RiderRow();
        h.competitionId = c.getInt("competition_id");
        h.raceNo = c.getInt("race_no");
        h.oldPlayerId = c.getInt("old_player_id");
        h.oldPlayerState = c.getString("old_player_state");
        h.newPlayerId = c.getInt("new_player_id");
        h.gateNo = c.getInt("gate_no");
        h.substitutionType = c.getString("substitution_type");
        return h;
    }

    /**
     * Returns insert2's result unchanged. Elsewhere in this package, a value above 0 is read as
     * success.
     */
    public int insertSubstitution(RiderRow substitution) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("competition_id", substitution.competitionId);
        columns.put("race_no", substitution.raceNo);
        columns.put("old_player_id", substitution.oldPlayerId);
        columns.put("old_player_state", substitution.oldPlayerState);
        columns.put("new_player_id", substitution.newPlayerId);
        columns.put("gate_no", substitution.gateNo);
        columns.put("substitution_type", substitution.substitutionType);

        return database.insert2(getTableName(), columns);
    }

    /**
     * All substitutions of one competition, in cursor order. Returns an empty list when there are
     * none.
     */
    public ArrayList<RiderRow> getSubstitutions(int competitionId) throws SQLiteGdxException {
        ArrayList<RiderRow> results = new ArrayList<>();

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE competition_id = " + competitionId);
        if (c.moveToFirst()) {
            do {
                RiderRow r = readSubstitution(c);
                results.add(r);
            } while (c.next());
        }
        c.close();

        return results;
    }
}
