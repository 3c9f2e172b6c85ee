/*
 * Builds the squad rules for matches and the individual race rules from their rule tables. Each
 * rule is linked to a heat schedule already loaded into a HeatResultsBase. load runs the match
 * rules first and the individual rules second, and each pass replaces its own map. A rule that
 * points at a heat-set id with no schedule aborts the load with a checked exception. A match rule
 * of type NationalMatch also becomes the default rules.
 */
package app.career.loader;

import app.match.squad.HeatResultsBase;
import app.match.squad.StandingsBase;
import app.match.squad.SquadRules;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge21.core.enums.MatchRulesType;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Schedule;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.IndividualRulesRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.MatchRulesEntity;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.IndividualRulesDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.MatchRulesDao;

public class RulesLoader extends StandingsBase {
    private final MatchRulesDao matchRulesDb;
    private final IndividualRulesDao individualRulesDb;

    public RulesLoader(MatchRulesDao matchRulesDb, IndividualRulesDao individualRulesDb) {
        this.matchRulesDb = matchRulesDb;
        this.individualRulesDb = individualRulesDb;
    }

    /**
     * Keys rankings by rules type, so when two rows share a type only the later one in iteration
     * order is kept. Rows of type Training are skipped.
     */
    private void loadIndividualRules(HeatResultsBase results) throws SQLiteGdxException {
        this.rankingsByRules = new HashMap<>();
        for (IndividualRulesRow rules : this.individualRulesDb.mapById().values()) {
            Schedule heats = results.roundFor(rules.heatSetsId);
            if (heats == null) {
                throw new SQLiteGdxException("Reading individual rules from base - Cant find heats sets (id: " + rules.heatSetsId + ")");
            }

            boolean withCounter = rules.onlyNatives == 1;
            boolean rangeRestricted = rules.onlyJuniors == 1;
            // valueOf throws IllegalArgumentException for a type name with no constant, which ends
            // the load.
            IndividualRulesType type = IndividualRulesType.valueOf(rules.rulesType);
            if (type != IndividualRulesType.Training) {
                IndividualRace ranking = new IndividualRace(heats, 4, withCounter, rangeRestricted, type, rules.ridersCount, rules.reserveRidersCount, rules.riderStarts);
                this.rankingsByRules.put(type, ranking);
            }
        }

    }

    /**
     * Maps each rule row by its id. If several rows are NationalMatch, the last one iterated
     * becomes defaultResults.
     */
    private void loadMatchRules(HeatResultsBase results) throws SQLiteGdxException {
        this.roundResults = new HashMap<>();

        for (MatchRulesEntity row : this.matchRulesDb.getRulesById().values()) {
            Schedule stage = results.roundFor(row.heatSetsId);
            if (stage == null) {
                throw new SQLiteGdxException("Reading match rules from base - Cant find heats sets (id: " + row.heatSetsId + ")");
            }

            // Expands the inclusive reserve number range. Example: first 9 and last 11 give [9,
            // 10, 11]. A first number of 0 or below, or a last number below the first, leaves the
            // list empty.
            ArrayList<Integer> blockedNumbers = new ArrayList<>();
            if (row.reserveRiderFirstNo > 0) {
                for (int i = row.reserveRiderFirstNo; i <= row.reserveRiderLastNo; ++i) {
                    blockedNumbers.add(i);
                }
            }

            // Each boolean is true only when its column holds exactly 1; any other value counts as
            // false. The local names do not match the columns they read, so trace each column to
            // its argument position in the constructor call below.
            boolean rules = row.onlyNatives == 1;
            boolean secondaryFlag = row.onlyJuniors == 1;
            boolean tertiaryFlag = row.bestOnReserves == 1;
            boolean conscriptedRestricted = row.juniorReserve == 1;
            boolean juniorRestricted = row.nativeReserve == 1;
            boolean nativeRestricted = row.youngPlayer == 1;
            boolean gateRestricted = row.u24Player == 1;
            boolean rotating = row.maxSinglePlayerRides == 1;

            MatchRulesType fromUsers = MatchRulesType.valueOf(row.rulesType);
            SquadRules squadRules = new SquadRules(stage, 4, fromUsers,
                    row.teamsCount, row.firstNominateHeatNo, row.teamDeficitToTacticalRide, row.firstHeatNoToTacticalRide, row.lastHeatNoToTacticalRide,
                    row.playersCountInTeam, rotating, row.minNativePlayersCount, row.maxReserveRides,
                    blockedNumbers, secondaryFlag, rules, tertiaryFlag, conscriptedRestricted, juniorRestricted,
                    row.firstHomeRiderNo, row.firstAwayRiderNo, row.minPlayersCountInTeam, nativeRestricted, gateRestricted);

            this.roundResults.put(row.id, squadRules);
            if (fromUsers == MatchRulesType.NationalMatch) {
                this.defaultResults = squadRules;
            }
        }

    }

    /**
     * results must already hold its schedules, because both passes look up heat-set ids in it. The
     * two passes share no state, so their order only decides which failure is reported first.
     */
    public void load(HeatResultsBase results) throws SQLiteGdxException {
        this.loadMatchRules(results);
        this.loadIndividualRules(results);
    }
}
