/*
 * Reads the league schedule table, where each row is one scheduled round for a division, with its
 * round type, round number, week number, week day and home and away positions. Round-type filters
 * compare the round_type text with LeagueRoundType names through LIKE. Each row is mapped into a
 * SessionRow whose fields are reused: start holds the division id, status the round, raceId the
 * week number, end and laps the home and away positions, and name the week day.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.SessionRow;
import pl.fennoria.speedwaychallenge21.gameModel.enums.LeagueRoundType;

public class LeagueScheduleDao extends BaseDao {

    public static final String TABLE_NAME = "schedule_league_competitions";

    public LeagueScheduleDao(DatabaseHandle handle) {
        super(handle);
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * No SessionRow field carries the round kind, so callers know it only from the method that
     * produced the row.
     */
    private SessionRow mapRow(DatabaseCursor cursor) {
        SessionRow row = new SessionRow();
        row.id = cursor.getColumnIndex("_id");
        // round type is read but not stored
        cursor.getString("round_type");
        row.name = cursor.getString("week_day");
        row.laps = cursor.getColumnIndex("away_team_position");
        row.end = cursor.getColumnIndex("home_team_position");
        row.start = cursor.getColumnIndex("division_id");
        row.status = cursor.getColumnIndex("round");
        row.raceId = cursor.getColumnIndex("week_no");
        return row;
    }

    /**
     * Returns the row with that _id, or null when isEmpty() returns false.
     */
    public SessionRow findById(int scheduleId) throws SQLiteGdxException {
        SessionRow row = null;
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE _id = " + scheduleId;
        DatabaseCursor cursor = database.rawQuery2(query);
        if (cursor.isEmpty()) {
            row = mapRow(cursor);
        }
        cursor.close();
        return row;
    }

    /**
     * Finds the barrage round with the given number in a division. If several rows match, only the
     * first row from the cursor is mapped.
     */
    public SessionRow findBarrageRound(int divisionId, int round) throws SQLiteGdxException {
        SessionRow row = null;
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE "
                + "round_type LIKE '" + LeagueRoundType.Barage.name() + "'"
                + " AND round = " + round + " AND division_id = " + divisionId;
        DatabaseCursor cursor = database.rawQuery2(query);
        if (cursor.isEmpty()) {
            row = mapRow(cursor);
        }
        cursor.close();
        return row;
    }

    /**
     * Lists every barrage round of a division in cursor order, or returns an empty list when
     * isEmpty() returns false.
     */
    public ArrayList<SessionRow> listBarrageByDivision(int divisionId) throws SQLiteGdxException {
        ArrayList<SessionRow> list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE "
                + "round_type LIKE '" + LeagueRoundType.Barage.name() + "'"
                + " AND division_id = " + divisionId;
        DatabaseCursor cursor = database.rawQuery2(query);
        if (cursor.isEmpty()) {
            do {
                SessionRow row = mapRow(cursor);
                list.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return list;
    }

    /**
     * Works like listBarrageByDivision, but matches the Playoff round type.
     */
    public ArrayList<SessionRow> listPlayoffByDivision(int divisionId) throws SQLiteGdxException {
        ArrayList<SessionRow> list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE "
                + "round_type LIKE '" + LeagueRoundType.Playoff.name() + "'"
                + " AND division_id = " + divisionId;
        DatabaseCursor cursor = database.rawQuery2(query);
        if (cursor.isEmpty()) {
            do {
                SessionRow row = mapRow(cursor);
                list.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return list;
    }

    /**
     * Covers the regular rounds of every division, with no division filter.
     */
    public ArrayList<SessionRow> listRegularRounds() throws SQLiteGdxException {
        ArrayList<SessionRow> list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE "
                + "round_type LIKE '" + LeagueRoundType.Regular.name() + "'";
        DatabaseCursor cursor = database.rawQuery2(query);
        if (cursor.isEmpty()) {
            do {
                SessionRow row = mapRow(cursor);
                list.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns each distinct regular round number of the division once; for example, rows for
     * rounds 1, 1 and 2 give [1, 2]. The type text is written literally as 'Regular' here, while
     * listRegularRounds uses LeagueRoundType.Regular.name().
     */
    public ArrayList<Integer> listRegularRoundNumbers(int divisionId) throws SQLiteGdxException {
        String query = "SELECT DISTINCT round FROM " + TABLE_NAME
                + " WHERE division_id = " + divisionId + " AND round_type LIKE 'Regular'";
        DatabaseCursor cursor = database.rawQuery2(query);
        ArrayList<Integer> roundNumbers = new ArrayList<>();
        if (cursor.isEmpty()) {
            do {
                roundNumbers.add(cursor.getColumnIndex("round"));
            } while (cursor.next());
        }
        cursor.close();
        return roundNumbers;
    }
}
