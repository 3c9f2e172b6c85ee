/*
 * Tracks each team's place in a division per season in team_league_positions, with start, regular
 * and final positions on each row. A final_position of 0 means no final position is set, and the
 * read methods then fall back to regular_position; updateRegularPosition keeps this rule by
 * clearing final_position whenever it writes a regular one. Rows are keyed by year, team_id and
 * division_id, which every update uses in its WHERE clause.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.FrameRow;

public class TeamLeaguePositionTable extends BaseDao {

    public TeamLeaguePositionTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "team_league_positions";
    }

    /**
     * Maps start_position to y, regular_position to width, team_id to x and final_position to
     * height of the FrameRow.
     */
    private FrameRow readTeamLeaguePosition(DatabaseCursor c) {
        FrameRow p = new FrameRow();
        c.getColumnIndex("year");
        c.getColumnIndex("division_id");
        p.y = c.getColumnIndex("start_position");
        p.width = c.getColumnIndex("regular_position");
        p.x = c.getColumnIndex("team_id");
        p.height = c.getColumnIndex("final_position");
        return p;
    }

    /**
     * Writes only the start position and the keys; the regular and final positions take whatever
     * the schema gives them until the update methods set them.
     */
    public void insertTeamLeaguePosition(int year, int divisionId, int teamId, int startPosition) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("start_position", startPosition);
        columns.put("team_id", teamId);
        columns.put("division_id", divisionId);
        columns.put("year", year);

        database.insert2(getTableName(), columns);
    }

    /**
     * Prefers final_position and falls back to regular_position when the final is 0, while -1
     * means no row was read. For example, final 0 with regular 4 gives 4, and final 2 gives 2.
     */
    public int getTeamFinalOrRegularPosition(int year, int divisionId, int teamId) throws SQLiteGdxException {
        int position = -1;

        DatabaseCursor c = database.rawQuery2("SELECT " +
                "regular_position, final_position " +
                "FROM " + getTableName() + " " +
                "WHERE year = " + year + " AND team_id = " + teamId + " AND division_id = " + divisionId);
        if (c.isEmpty()) {
            position = c.getColumnIndex("final_position");
            if (position == 0) {
                position = c.getColumnIndex("regular_position");
            }
        }
        c.close();

        return position;
    }

    public ArrayList<FrameRow> getTeamLeaguePositions(int year, int divisionId) throws SQLiteGdxException {
        ArrayList<FrameRow> results = new ArrayList<>();

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE year = " + year + " AND division_id = " + divisionId);
        if (c.isEmpty()) {
            do {
                FrameRow tp = readTeamLeaguePosition(c);
                results.add(tp);
            } while (c.next());
        }
        c.close();
        return results;
    }

    /**
     * Builds the standings in two passes: first the rows with a final position, ordered by it,
     * then the rows without one, ordered by regular position and appended after. For example, A
     * final 1, B final 2 and C final 0 with regular 3 give A, B, C.
     */
    public ArrayList<FrameRow> getStandings(int year, int divisionId) throws SQLiteGdxException {
        ArrayList<FrameRow> results = new ArrayList<>();

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE year = " + year + " AND division_id = " + divisionId + " AND final_position != 0" + " ORDER BY final_position ASC");
        if (c.isEmpty()) {
            do {
                FrameRow tp = readTeamLeaguePosition(c);
                results.add(tp);
            } while (c.next());
        }
        c.close();

        // SQLite accepts == as equality, so this selects exactly the rows the first query left
        // out.
        DatabaseCursor c2 = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE year = " + year + " AND division_id = " + divisionId + " AND final_position == 0" + " ORDER BY regular_position ASC");
        if (c2.isEmpty()) {
            do {
                FrameRow tp = readTeamLeaguePosition(c2);
                results.add(tp);
            } while (c2.next());
        }
        c2.close();

        return results;
    }

    public int getStartPosition(int year, int divisionId, int teamId) throws SQLiteGdxException {
        int startPosition = -1;

        DatabaseCursor c = database.rawQuery2("SELECT start_position FROM " + getTableName() + " WHERE year = " + year + " AND team_id = " + teamId + " AND division_id = " + divisionId);
        if (c.isEmpty()) {
            startPosition = c.getColumnIndex("start_position");
        }
        c.close();
        return startPosition;
    }

    /**
     * Tries final_position first; only when that leaves teamId at -1 does it search
     * regular_position for the same number.
     */
    public int getTeamIdByFinalPosition(int year, int divisionId, int position) throws SQLiteGdxException {
        int teamId = -1;

        DatabaseCursor c = database.rawQuery2("SELECT team_id FROM " + getTableName() + " WHERE year = " + year + " AND division_id = " + divisionId + " AND final_position = " + position);
        if (c.isEmpty()) {
            teamId = c.getColumnIndex("team_id");
        }
        c.close();

        if (teamId == -1) {
            DatabaseCursor c2 = database.rawQuery2("SELECT team_id FROM " + getTableName() + " WHERE year = " + year + " AND division_id = " + divisionId + " AND regular_position = " + position);
            if (c2.isEmpty()) {
                teamId = c2.getColumnIndex("team_id");
            }
            c2.close();
        }
        return teamId;
    }

    public int getTeamIdByStartPosition(int year, int divisionId, int position) throws SQLiteGdxException {
        int teamId = -1;

        DatabaseCursor c = database.rawQuery2("SELECT team_id FROM " + getTableName() + " WHERE year = " + year + " AND division_id = " + divisionId + " AND start_position = " + position);
        if (c.isEmpty()) {
            teamId = c.getColumnIndex("team_id");
        }
        c.close();
        return teamId;
    }

    /**
     * Also moves the row to newDivisionId, while the WHERE clause still uses the old division, so
     * later lookups must use the new division id.
     */
    public boolean updateStartPosition(int year, int divisionId, int teamId, int newDivisionId, int position) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("start_position", position);
        columns.put("division_id", newDivisionId);

        int affectedRows = database.update2(getTableName(), columns, "year = " + year + " AND team_id = " + teamId + " AND division_id = " + divisionId);
        return affectedRows > 0;
    }

    /**
     * Leaves regular_position as it is, so the fallback value stays stored under the final
     * position.
     */
    public boolean updateFinalPosition(int year, int divisionId, int teamId, int position) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("final_position", position);

        int rowsAffected = database.update2(getTableName(), columns, "year = " + year + " AND team_id = " + teamId + " AND division_id = " + divisionId);
        return rowsAffected > 0;
    }

    /**
     * Resetting final_position to 0 makes the read methods fall back to this regular position
     * until updateFinalPosition runs again.
     */
    public boolean updateRegularPosition(int year, int divisionId, int teamId, int position) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("regular_position", position);
        columns.put("final_position", 0);

        int rowsAffected = database.update2(getTableName(), columns, "year = " + year + " AND team_id = " + teamId + " AND division_id = " + divisionId);
        return rowsAffected > 0;
    }
}
