/*
 * Stores per-competition points for players in grand_prix_competition_points and reads them back
 * as TallyRow objects. TallyRow fields are reused as columns: id is competition_id, wins is
 * player_id and points is points. insertPoints and mapPoints share that layout.
 * selectByCompetition keeps only the first row it meets for each player_id, checking
 * containsPlayer against the list built so far.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TallyRow;

public class GrandPrixCompetitionPointsTable extends BaseDao {

    public GrandPrixCompetitionPointsTable(DatabaseHandle database) {
        super(database);
    }

    /**
     * Linear scan keyed on wins, which holds player_id. Called once per row, so deduplication grows
     * quadratically with the row count.
     */
    private static final boolean containsPlayer(final ArrayList<TallyRow> list, final int playerId) {
        for(TallyRow row : list)
            if(row.wins == playerId)
                return true;
        return false;
    }

    /**
     * id goes to competition_id, wins to player_id and points to points, the same layout mapPoints
     * reads back.
     */
    private int insertPoints(final TallyRow row) {
        final HashMap<String, Object> keyValue = new HashMap<>();
        keyValue.put("competition_id", row.id);
        keyValue.put("player_id", row.wins);
        keyValue.put("points", row.points);

        // No exception is caught here. A SQLiteGdxRuntimeException from insert2 therefore stops
        // insertAll at that row and reaches its caller.
        return database.insert2("grand_prix_competition_points", keyValue);
    }

    private TallyRow mapPoints(final DatabaseCursor cursor) {
        final TallyRow row = new TallyRow();
        row.id      = cursor.getColumnIndex("competition_id");
        row.wins    = cursor.getColumnIndex("player_id");
        row.points  = cursor.getColumnIndex("points");
        return row;
    }

    public void insertAll(final ArrayList<TallyRow> list) {
        // The int result of insertPoints is not checked.
        for (TallyRow row : list)
            insertPoints(row);
    }

    public ArrayList<TallyRow> selectByCompetition(final int competitionId) throws SQLiteGdxException {
        final ArrayList<TallyRow> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName()
                + " WHERE competition_id = " + competitionId);

        if(cursor.isEmpty()) do {
            final TallyRow row = mapPoints(cursor);
            // A later row for a player already in the list is dropped whole, and its points are
            // not added. For example, rows (7, 5, 10) and then (7, 5, 4) give one entry with 10
            // points.
            if(!containsPlayer(list, row.wins))
                list.add(row);
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public String getTableName() {
        return "grand_prix_competition_points";
    }
}
