/*
 * Loads all rows of match_rules into a map keyed by rule id, so callers can look up a rule set by
 * the id they hold. readMatchRules copies each column into a MatchRulesEntity field of matching
 * name. rules_type is read with getString and every other column through getColumnIndex. One raw
 * SELECT over the whole table feeds the map, and the cursor is closed once reading ends.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.MatchRulesEntity;

public class MatchRulesDao extends BaseDao {
    public MatchRulesDao(DatabaseHandle database) {
        super(database);
    }

    /**
     * Each field maps to the column of the corresponding name. A new column in match_rules is only
     * copied if a line is added here and a field is added to MatchRulesEntity; SELECT * alone does
     * not carry it over. The cursor is not advanced here.
     */
    private MatchRulesEntity readMatchRules(DatabaseCursor cursor) {
        MatchRulesEntity rules = new MatchRulesEntity();
        rules.id = cursor.getColumnIndex("_id");
        rules.heatSetsId = cursor.getColumnIndex("heat_sets_id");
        rules.rulesType = cursor.getString("rules_type");
        rules.teamsCount = cursor.getColumnIndex("teams_count");
        rules.firstNominateHeatNo = cursor.getColumnIndex("first_nominate_heat_no");
        rules.teamDeficitToTacticalRide = cursor.getColumnIndex("team_deficit_to_tactical_ride");
        rules.firstHeatNoToTacticalRide = cursor.getColumnIndex("first_heat_no_to_tactical_ride");
        rules.lastHeatNoToTacticalRide = cursor.getColumnIndex("last_heat_no_to_tactical_ride");
        rules.juniorReserve = cursor.getColumnIndex("junior_reserve");
        rules.nativeReserve = cursor.getColumnIndex("native_reserve");
        rules.playersCountInTeam = cursor.getColumnIndex("players_count_in_team");
        rules.minPlayersCountInTeam = cursor.getColumnIndex("min_players_count_in_team");
        rules.maxSinglePlayerRides = cursor.getColumnIndex("max_single_player_rides");
        rules.minNativePlayersCount = cursor.getColumnIndex("min_native_players_count");
        rules.maxReserveRides = cursor.getColumnIndex("max_reserve_rides");
        rules.reserveRiderFirstNo = cursor.getColumnIndex("reserve_rider_first_no");
        rules.reserveRiderLastNo = cursor.getColumnIndex("reserve_rider_last_no");
        rules.onlyJuniors = cursor.getColumnIndex("only_juniors");
        rules.onlyNatives = cursor.getColumnIndex("only_natives");
        rules.firstHomeRiderNo = cursor.getColumnIndex("first_home_rider_no");
        rules.firstAwayRiderNo = cursor.getColumnIndex("first_away_rider_no");
        rules.bestOnReserves = cursor.getColumnIndex("best_on_reserves");
        rules.youngPlayer = cursor.getColumnIndex("young_player");
        rules.u24Player = cursor.getColumnIndex("u24_player");
        return rules;
    }

    /**
     * Puts each entity under its id field. HashMap.put overwrites, so if two rows both read with
     * id 3, only the second stays in the map. An empty map is returned when the cursor.isEmpty()
     * check is false. SQLiteGdxException from the query propagates to the caller.
     */
    public HashMap<Integer, MatchRulesEntity> getRulesById() throws SQLiteGdxException {
        HashMap<Integer, MatchRulesEntity> rulesMap = new HashMap<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        if (cursor.isEmpty()) {
            do {
                MatchRulesEntity rules = readMatchRules(cursor);
                rulesMap.put(rules.id, rules);
            } while (cursor.next());
        }
        cursor.close();
        return rulesMap;
    }

    public String getTableName() {
        return "match_rules";
    }
}
