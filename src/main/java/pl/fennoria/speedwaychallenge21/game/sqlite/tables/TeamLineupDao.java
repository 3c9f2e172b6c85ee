/*
 * Manages the user_team_lineup table, where each row ties a player to a team with senior and
 * junior position numbers and a satisfaction value. Rows are addressed by the team_id and
 * player_id pair: insertLineup adds one, findLineupsByTeam lists a team's rows through readLineup,
 * deleteLineupEntries removes matching rows, and updateSatisfaction and updatePosition rewrite
 * columns of matching rows. The insert and update methods log SQLiteGdxRuntimeException and return
 * false instead of throwing.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CellRow;

public class TeamLineupDao extends BaseDao {

    public TeamLineupDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public String getTableName() {
        return "user_team_lineup";
    }

    /**
     * CellRow keeps id as player_id, x as senior_position_no, y as junior_position_no and value as
     * satisfaction. team_id is not stored, so the team is known only from the query's filter.
     */
    private CellRow readLineup(DatabaseCursor cursor) {
        CellRow row = new CellRow();
        row.id = cursor.getColumnIndex("player_id");
        cursor.getColumnIndex("team_id");
        row.x = cursor.getColumnIndex("senior_position_no");
        row.y = cursor.getColumnIndex("junior_position_no");
        row.value = cursor.getColumnIndex("satisfaction");
        return row;
    }

    public boolean insertLineup(int playerId, int teamId, int seniorPosition, int juniorPosition, int satisFaction) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("player_id", playerId);
        map.put("team_id", teamId);
        map.put("senior_position_no", seniorPosition);
        map.put("junior_position_no", juniorPosition);
        map.put("satisfaction", satisFaction);
        try {
            // True only when insert2 returns a positive value. A zero or negative result and a
            // caught exception both give false.
            if (database.insert2("user_team_lineup", map) > 0) return true;
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to insert player lineup, playerId: " + playerId + ", teamId: " + teamId, e);
        }
        return false;
    }

    public ArrayList<CellRow> findLineupsByTeam(int teamId) throws SQLiteGdxException {
        ArrayList<CellRow> players = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE team_id = " + teamId);

        if (cursor.isEmpty()) {
            do {
                CellRow row = readLineup(cursor);
                players.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return players;
    }

    public int deleteLineupEntries(int teamId, int playerId) {
        // Has no try block, unlike the insert and update methods, so anything delete2 throws
        // reaches the caller. The count delete2 gives is returned unchanged.
        return database.delete2("user_team_lineup", "team_id = " + teamId + " AND player_id = " + playerId);
    }

    public boolean updateSatisfaction(int playerId, int teamId, int value) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("satisfaction", value);
        try {
            // More than one row may match the pair. True means at least one row was changed; false
            // means none matched or the update threw.
            int rows = database.update2("user_team_lineup", map, "player_id = " + playerId + " AND team_id = " + teamId);
            if (rows > 0) return true;
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to update player satisfaction, playerId: " + playerId + " teamId: " + teamId, e);
        }
        return false;
    }

    public boolean updatePosition(int playerId, int teamId, int seniorPosition, int juniorPosition) {
        HashMap<String,Object> map = new HashMap<>();
        // Both position columns are overwritten together, so a caller changing one must pass the
        // other's current value.
        map.put("senior_position_no", seniorPosition);
        map.put("junior_position_no", juniorPosition);
        try {
            int rows = database.update2("user_team_lineup", map, "player_id = " + playerId + " AND team_id = " + teamId);
            if (rows > 0) return true;
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to update player position, playerId: " + playerId + " teamId: " + teamId, e);
        }
        return false;
    }
}
