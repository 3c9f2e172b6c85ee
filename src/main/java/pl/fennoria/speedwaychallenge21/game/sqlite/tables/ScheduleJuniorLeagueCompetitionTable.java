/*
 * Reads the junior league schedule from schedule_junior_league_competitions. selectAll maps every
 * row into a ScheduleJuniorLeagueCompetition that holds the week day, division, four team position
 * numbers, round and week number. selectRoundsByDivision asks only for the distinct round values
 * of one division_id and returns them as Integers.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ScheduleJuniorLeagueCompetition;

public class ScheduleJuniorLeagueCompetitionTable extends BaseDao {

    public ScheduleJuniorLeagueCompetitionTable(DatabaseHandle database) {
        super(database);
    }

    private ScheduleJuniorLeagueCompetition mapScheduleJuniorLeagueCompetition(final DatabaseCursor cursor) {
        final ScheduleJuniorLeagueCompetition row = new ScheduleJuniorLeagueCompetition();
        // the row id is read but not kept
        cursor.getColumnIndex("_id");
        row.weekDay     = cursor.getString("week_day");
        // division is filled from division_id, the same column selectRoundsByDivision filters on.
        row.division    = cursor.getColumnIndex("division_id");
        // team0 to team3 take the team_N_pos_no columns in order. These are position numbers, not
        // team ids.
        row.team0       = cursor.getColumnIndex("team_0_pos_no");
        row.team1       = cursor.getColumnIndex("team_1_pos_no");
        row.team2       = cursor.getColumnIndex("team_2_pos_no");
        row.team3       = cursor.getColumnIndex("team_3_pos_no");
        row.round       = cursor.getColumnIndex("round");
        row.weekNo      = cursor.getColumnIndex("week_no");
        return row;
    }

    public ArrayList<ScheduleJuniorLeagueCompetition> selectAll() throws SQLiteGdxException {
        final ArrayList<ScheduleJuniorLeagueCompetition> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());

        // Each do-while pass maps the row under the cursor before next() is called, and the loop
        // stops when next() returns false.
        if(cursor.isEmpty()) do {
            list.add(mapScheduleJuniorLeagueCompetition(cursor));
        } while (cursor.next());
        cursor.close();

        return list;
    }

    public ArrayList<Integer> selectRoundsByDivision(final int division) throws SQLiteGdxException {
        // DISTINCT keeps one entry per round: rows with rounds 1, 1 and 2 for division 3 give a
        // list of two. No ORDER BY is given, so the query does not fix the list order.
        final DatabaseCursor cursor = database.rawQuery2("SELECT DISTINCT round FROM "
                + getTableName() + " WHERE division_id = " + division);
        final ArrayList<Integer> list = new ArrayList<>();

        if(cursor.isEmpty()) do {
            // Only the round column is selected, and each value is boxed into an Integer as it is
            // added.
            list.add(cursor.getColumnIndex("round"));
        } while (cursor.next());
        cursor.close();
        return list;
    }

    public String getTableName() {
        return "schedule_junior_league_competitions";
    }
}
