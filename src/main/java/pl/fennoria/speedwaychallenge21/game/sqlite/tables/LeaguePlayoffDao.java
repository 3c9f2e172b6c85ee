/*
 * Reads playoff pairings from the playoff schedule table; each pairing is linked to a league
 * schedule row through schedule_league_competition_id. Lookups go by schedule competition id, or
 * by division, playoff type and match number through a join with the league schedule table.
 * listRegularPlayoffs returns a division's pairings whose home and away sides are both given as
 * regular-season positions. mapRow fills a MatchRow with the schedule competition id, match
 * number, playoff type label and the home and away position numbers.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.MatchRow;
import pl.fennoria.speedwaychallenge21.gameModel.enums.TeamPositionType;

public class LeaguePlayoffDao extends BaseDao {

    public static final String TABLE_NAME = "schedule_league_playoff_competitions";

    public LeaguePlayoffDao(DatabaseHandle handle) {
        super(handle);
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * homeId and awayId take what is read for the home and away position-number columns.
     */
    private MatchRow mapRow(DatabaseCursor cursor) {
        MatchRow row = new MatchRow();
        row.id = cursor.getColumnIndex("schedule_league_competition_id");
        row.round = cursor.getColumnIndex("match_no");
        row.label = cursor.getString("playoff_type");
        row.awayId = cursor.getColumnIndex("away_team_pos_no");
        // position types and last round type are read but not stored
        cursor.getString("home_team_pos_type");
        row.homeId = cursor.getColumnIndex("home_team_pos_no");
        cursor.getString("away_team_pos_type");
        cursor.getString("last_round_type");
        return row;
    }

    /**
     * Maps the first row for that schedule competition. Returns null when isEmpty() returns false.
     */
    public MatchRow findByCompetitionId(int scheduleCompetitionId) throws SQLiteGdxException {
        MatchRow row = null;

        String query = "SELECT * FROM " + TABLE_NAME + ""
                + " WHERE schedule_league_competition_id = " + scheduleCompetitionId;
        DatabaseCursor cursor = database.rawQuery2(query);
        if (cursor.isEmpty()) {
            row = mapRow(cursor);
        }
        cursor.close();
        return row;
    }

    public MatchRow findPlayoffMatch(int divisionId,PlayoffRoundType type,int matchNo) throws SQLiteGdxException{
        
        MatchRow row=null;
        
        // The division filter sits on the league schedule table, hence the join. The playoff type
        // is matched with LIKE against PlayoffRoundType.name().
        String query="SELECT * FROM "+TABLE_NAME+" INNER JOIN "
                + "schedule_league_competitions ON schedule_league_playoff_competitions."
                + "schedule_league_competition_id = schedule_league_competitions._id"
                + " WHERE schedule_league_competitions."
                + "division_id = "+divisionId+""
                + " AND schedule_league_playoff_competitions."
                + "playoff_type LIKE '"+type.name()+"'"
                + " AND ( schedule_league_playoff_competitions.match_no = "+matchNo+")";
        DatabaseCursor cursor=database.rawQuery2(query);
        // Only the first joined row is mapped and any further matches are ignored. Null comes back
        // when isEmpty() returns false.
        if(cursor.isEmpty()){
            row=mapRow(cursor);
        }
        cursor.close();
        return row;        
    }

    /**
     * Both position types must match TeamPositionType.RegularPos.name(); a pairing with either
     * side set to another type is left out.
     */
    public ArrayList<MatchRow> listRegularPlayoffs(int divisionId) throws SQLiteGdxException {
        ArrayList<MatchRow> list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME + " INNER JOIN "
                + "schedule_league_competitions ON schedule_league_playoff_competitions."
                + "schedule_league_competition_id = schedule_league_competitions._id"
                + " WHERE schedule_league_competitions."
                + "division_id = " + divisionId + ""
                + " AND schedule_league_playoff_competitions."
                + "home_team_pos_type LIKE '" + TeamPositionType.RegularPos.name() + "'"
                + " AND schedule_league_playoff_competitions."
                + "away_team_pos_type LIKE '" + TeamPositionType.RegularPos.name() + "'";
        DatabaseCursor cursor = database.rawQuery2(query);
        if (cursor.isEmpty()) {
            do {
                MatchRow row = mapRow(cursor);
                list.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return list;
    }
}
