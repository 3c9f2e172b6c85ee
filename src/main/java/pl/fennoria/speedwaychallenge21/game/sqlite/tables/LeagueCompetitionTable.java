/*
 * Keeps league fixture details for competitions in league_competitions, one row per competition
 * id. insert flattens a TeamMatchRound into team ids, division, round type, round and match
 * numbers, and playoff type. loadForYear reads rows back as LeagueCompetitionRow by joining them
 * to the competitions table on competition_id and filtering by year. updateTeams later fills in or
 * replaces the team ids of one fixture.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.match.squad.TeamMatchRound;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.LeagueCompetitionRow;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueRound;

public class LeagueCompetitionTable extends BaseDao {
    public LeagueCompetitionTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "league_competitions";
    }

    /**
     * Round type and playoff round type come back as the enum name strings that insert writes.
     */
    private LeagueCompetitionRow readRow(DatabaseCursor cursor) {
        LeagueCompetitionRow row = new LeagueCompetitionRow();
        row.competitionId = cursor.getColumnIndex("competition_id");
        row.awayTeamId = cursor.getColumnIndex("away_team_id");
        row.homeTeamId = cursor.getColumnIndex("home_team_id");
        row.divisionId = cursor.getColumnIndex("division_id");
        row.roundType = cursor.getString("round_type");
        row.roundNo = cursor.getColumnIndex("round_no");
        row.matchNo = cursor.getColumnIndex("match_no");
        row.playoffRoundType = cursor.getString("playoff_round_type");

        return row;
    }

    public int insert(TeamMatchRound round) {
        HashMap<String, Object> values = new HashMap<>();
        // The round's position is stored as the competition id this fixture belongs to.
        values.put("competition_id", round.getPosition());
        // The team at index 1 is stored as the away team and the first team as the home team; a
        // null team leaves its column out of the row.
        Team teamAway = round.getTeamAt(1);
        if (teamAway != null) {
            values.put("away_team_id", teamAway.getTeamNumber());
        }
        Team teamHome = round.getFirstTeam();
        if (teamHome != null) {
            values.put("home_team_id", teamHome.getTeamNumber());
        }
        // getDivision() must not return null here, since its number is read directly.
        values.put("division_id", round.getDivision().getNumber());
        // getLeagueRound() and getRoundType() must not return null. Enum values are stored by
        // name as text.
        LeagueRound leagueRound = round.getLeagueRound();
        values.put("round_type", leagueRound.getRoundType().name());
        values.put("round_no", leagueRound.getRoundNumber());
        values.put("match_no", leagueRound.getIndex());
        // The playoff type is optional and is written only when it is not null.
        PlayoffRoundType playoffType = leagueRound.getPlayoffType();
        if (playoffType != null) {
            values.put("playoff_round_type", playoffType.name());
        }

        return database.insert2("league_competitions", values);
    }

    public ArrayList<LeagueCompetitionRow> loadForYear(int year) throws SQLiteGdxException {
        ArrayList<LeagueCompetitionRow> result = new ArrayList<>();
        // Only league rows whose competition has the given year are returned; the inner join skips
        // any league row with no matching competitions row, and SELECT * puts the columns of both
        // tables in the cursor.
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " INNER JOIN competitions ON competitions._id = league_competitions.competition_id WHERE competitions.year = " + year);
        if (cursor.isEmpty()) {
            do {
                LeagueCompetitionRow row = readRow(cursor);
                result.add(row);
            } while (cursor.next());
        }
        cursor.close();
        return result;
    }

    public boolean updateTeams(int competitionId, int homeTeamId, int awayTeamId) {
        HashMap<String, Object> values = new HashMap<>();
        // Ids of zero or below are left out, so that side keeps its stored value; for example,
        // updateTeams(5, 3, 0) changes only home_team_id on the rows of competition 5.
        if (homeTeamId > 0) {
            values.put("home_team_id", homeTeamId);
        }
        if (awayTeamId > 0) {
            values.put("away_team_id", awayTeamId);
        }
        String where = "competition_id = " + competitionId;
        int updated = database.update2(getTableName(), values, where);

        return updated > 0;
    }
}
