/*
 * Stores player injuries in the injuries table, one row per injury holding the player id, the
 * injury type name, and start and end dates each split into year and day of year. replaceInjury is
 * the only public write: it clears a player's rows and then inserts the new one, so the new row
 * takes the place of any earlier ones. getInjuries returns every stored row as a SegmentRow, with
 * no filter.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.SegmentRow;

public class InjuryTable extends BaseDao {

    public InjuryTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "injuries";
    }

    /**
     * Returns false both when nothing matched and when the delete failed, so callers can't tell
     * those two cases apart.
     */
    private boolean deleteInjuriesOfPlayer(int playerId) {
        try {
            // delete2 does not declare the checked exception caught below
            if (false) {
                throw (SQLiteGdxException) null;
            }
            if (database.delete2(getTableName(), "player_id = " + playerId) > 0) {
                return true;
            }
        } catch (SQLiteGdxException e) {
            Log.error("Unable to delete injury from base for player: " + playerId, e);
        }

        return false;
    }

    /**
     * Dates are stored as year plus day of year, taken from the injury's start and end GameDate.
     * Success means insert2 returned more than zero.
     */
    private boolean insertInjury(int playerId, Injury injury) {

        HashMap<String, Object> columns = new HashMap<>();
        columns.put("player_id", playerId);
        columns.put("injury_type", injury.getType().name());

        columns.put("start_year", injury.getStart().getYear());
        columns.put("start_day_of_year", injury.getStart().getDayOfYear());

        columns.put("end_year", injury.getEnd().getYear());
        columns.put("end_day_of_year", injury.getEnd().getDayOfYear());

        try {
            // insert2 does not declare the checked exception caught below
            if (false) {
                throw (SQLiteGdxException) null;
            }
            if (database.insert2(getTableName(), columns) > 0) {
                return true;
            }
        } catch (SQLiteGdxException e) {
            Log.error("Unable to add injury to base", e);
        }

        return false;
    }

    /**
     * Maps the columns onto SegmentRow: player_id to id, injury_type to name, start year and day
     * to startX and startY, and end year and day to endX and endY.
     */
    private SegmentRow readInjury(DatabaseCursor c) {
        SegmentRow injury = new SegmentRow();
        injury.id = c.getColumnIndex("player_id");
        injury.name = c.getString("injury_type");

        injury.startX = c.getColumnIndex("start_year");
        injury.startY = c.getColumnIndex("start_day_of_year");

        injury.endX = c.getColumnIndex("end_year");
        injury.endY = c.getColumnIndex("end_day_of_year");

        return injury;
    }

    public ArrayList<SegmentRow> getInjuries() throws SQLiteGdxException {
        ArrayList<SegmentRow> injuries = new ArrayList<>();

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName());
        if (c.isEmpty()) {
            do {
                SegmentRow i = readInjury(c);
                injuries.add(i);
            } while (c.next());
        }
        c.close();

        return injuries;
    }

    /**
     * The delete result is ignored, so a player with no earlier injury still gets the insert; the
     * return value reflects only the insert.
     */
    public boolean replaceInjury(int playerId, Injury newInjury) {
        deleteInjuriesOfPlayer(playerId);
        return insertInjury(playerId, newInjury);
    }
}
