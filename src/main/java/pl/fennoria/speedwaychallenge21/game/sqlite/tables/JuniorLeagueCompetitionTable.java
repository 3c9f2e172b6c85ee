/*
 * Stores junior league fixtures, each tied to a competition id and listing four team ids, a
 * division and a round number. insertJuniorLeagueCompetition writes one row and passes back
 * insert2's int result. getJuniorLeagueCompetitions finds a season's rows by joining to the
 * competitions table, because the year is stored there rather than in this table.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ProgressRow;

public class JuniorLeagueCompetitionTable extends BaseDao {

    public JuniorLeagueCompetitionTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "junior_league_competitions";
    }

    /**
     * The ProgressRow fields line up one-to-one with the columns, with team_0_id through team_3_id
     * in order.
     */
    private ProgressRow readJuniorLeagueCompetition(DatabaseCursor c) {
        ProgressRow juniorLeague = new ProgressRow();
        juniorLeague.competitionId = c.getColumnIndex("competition_id");
        juniorLeague.team0Id = c.getColumnIndex("team_0_id");
        juniorLeague.team1Id = c.getColumnIndex("team_1_id");
        juniorLeague.team2Id = c.getColumnIndex("team_2_id");
        juniorLeague.team3Id = c.getColumnIndex("team_3_id");
        juniorLeague.divisionId = c.getColumnIndex("division_id");
        juniorLeague.roundNo = c.getColumnIndex("round_no");
        return juniorLeague;
    }

    public int insertJuniorLeagueCompetition(int competitionId, int team0Id, int team1Id, int team2Id, int team3Id, int divisionId, int roundNo) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("competition_id", competitionId);
        columns.put("team_0_id", team0Id);
        columns.put("team_1_id", team1Id);
        columns.put("team_2_id", team2Id);
        columns.put("team_3_id", team3Id);
        columns.put("division_id", divisionId);
        columns.put("round_no", roundNo);

        return database.insert2(getTableName(), columns);
    }

    public ArrayList<ProgressRow> getJuniorLeagueCompetitions(int year) throws SQLiteGdxException {
        ArrayList<ProgressRow> results = new ArrayList<>();

        // The inner join drops any fixture whose competition_id has no competitions row. Only
        // competitions.year filters the result, so every division and round of that year comes
        // back.
        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " INNER JOIN competitions ON competitions._id = junior_league_competitions.competition_id WHERE competitions.year = " + year);
        if (c.isEmpty()) {
            do {
                ProgressRow r = readJuniorLeagueCompetition(c);
                results.add(r);
            } while (c.next());
        }
        c.close();

        return results;
    }

}
