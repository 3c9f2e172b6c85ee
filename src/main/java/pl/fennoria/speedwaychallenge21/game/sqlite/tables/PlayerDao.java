/*
 * Reads and writes the players table, using TeamRow to carry a player's first and last name, birth
 * year, country and two skill values. findAllPlayers and insertPlayer move whole rows,
 * getPlayerName builds a display name from one row, and updateSkills rewrites only the two skill
 * columns for one _id. Reads throw SQLiteGdxException; insertPlayer logs insert failures and
 * returns -1.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TeamRow;

public class PlayerDao extends BaseDao {

    public PlayerDao(DatabaseHandle databaseHandle) {
        super(databaseHandle);
    }

    public String getTableName() {
        return "players";
    }

    /**
     * TeamRow fields are reused under other names: name holds first_name, code holds last_name,
     * number holds birth_year, countryCode holds country, rating holds starting_skills and power
     * holds riding_skills. insertPlayer and updateSkills use the same pairing in reverse.
     */
    private TeamRow readPlayer(DatabaseCursor cursor) {
        TeamRow row = new TeamRow();
        row.id = cursor.getColumnIndex("_id");
        row.name = cursor.getString("first_name");
        row.code = cursor.getString("last_name");
        row.number = cursor.getColumnIndex("birth_year");
        row.countryCode = cursor.getString("country");
        row.rating = cursor.getFloat("starting_skills");
        row.power = cursor.getFloat("riding_skills");
        return row;
    }

    public ArrayList<TeamRow> findAllPlayers() throws SQLiteGdxException {
        ArrayList<TeamRow> crows = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        if (cursor.isEmpty()) {
            do {
                TeamRow row = readPlayer(cursor);
                crows.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return crows;
    }

    /**
     * _id is not put in the map. The value insert2 returns is passed back, or -1 after a logged
     * SQLiteGdxRuntimeException.
     */
    public int insertPlayer(TeamRow player) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("first_name", player.name);
        map.put("last_name", player.code);
        map.put("birth_year", player.number);
        map.put("country", player.countryCode);
        map.put("starting_skills", player.rating);
        map.put("riding_skills", player.power);
        try {
            return database.insert2("players", map);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to add player to database", e);
        }
        return -1;
    }

    public String getPlayerName(int playerId) throws SQLiteGdxException {
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE _id = " + playerId);
        StringBuilder sb = new StringBuilder();
        // Only the current row after the query is read. When isEmpty() returns false the builder
        // stays empty and "" is returned, not null; first_name "A" with last_name "B" gives "A B".
        if (cursor.isEmpty()) {
            String firstName = cursor.getString("first_name");
            String lastName = cursor.getString("last_name");
            sb.append(firstName).append(" ").append(lastName);
        }
        cursor.close();
        return sb.toString();
    }

    public void updateSkills(int playerId, float rating, float power) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("starting_skills", rating);
        map.put("riding_skills", power);
        // The WHERE clause matches on a single _id, and the row count that update2 returns is
        // discarded, so the caller cannot tell whether any row changed.
        database.update2(getTableName(), map, "_id = " + playerId);
    }
}
