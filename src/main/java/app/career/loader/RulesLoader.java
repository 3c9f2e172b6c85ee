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

/**
 * Builds squad rules from each match-rules row and a ranking from each individual-rules row, both
 * bound to schedules in the heat results.
 */
public class RulesLoader extends StandingsBase {
    private final MatchRulesDao matchRulesDb;
    private final IndividualRulesDao individualRulesDb;

    public RulesLoader(MatchRulesDao matchRulesDb, IndividualRulesDao individualRulesDb) {
        this.matchRulesDb = matchRulesDb;
        this.individualRulesDb = individualRulesDb;
    }

    private void loadIndividualRules(HeatResultsBase results) throws SQLiteGdxException {
        this.rankingsByRules = new HashMap<>();
        for (IndividualRulesRow rules : this.individualRulesDb.mapById().values()) {
            Schedule heats = results.roundFor(rules.roundNumber);
            // An unknown round number aborts the whole load rather than skipping the row.
            if (heats == null) {
                throw new SQLiteGdxException("Reading individual rules from base - Cant find heats sets (id: " + rules.roundNumber + ")");
            }

            // Flags are stored as integers, and only 1 counts as true.
            boolean withCounter = rules.firstFlag == 1;
            boolean rangeRestricted = rules.secondFlag == 1;
            // valueOf throws IllegalArgumentException for a type name that isn't an enum constant.
            IndividualRulesType type = IndividualRulesType.valueOf(rules.typeName);
            // Training rows are still checked for their heats but produce no ranking.
            if (type != IndividualRulesType.Training) {
                IndividualRace ranking = new IndividualRace(heats, 4, withCounter, rangeRestricted, type, rules.position, rules.window, rules.limit);
                // One ranking per type, so a later row of the same type replaces an earlier one.
                this.rankingsByRules.put(type, ranking);
            }
        }

    }

    private void loadMatchRules(HeatResultsBase results) throws SQLiteGdxException {
        this.roundResults = new HashMap<>();

        for (MatchRulesEntity row : this.matchRulesDb.getRulesById().values()) {
            Schedule stage = results.roundFor(row.roundNumber);
            if (stage == null) {
                throw new SQLiteGdxException("Reading match rules from base - Cant find heats sets (id: " + row.roundNumber + ")");
            }

            // The range is inclusive: from 3 to 5 blocks 3, 4 and 5. A fromNumber of 0 or less
            // blocks nothing, and toNumber below fromNumber gives an empty list.
            ArrayList<Integer> blockedNumbers = new ArrayList<>();
            if (row.fromNumber > 0) {
                for (int i = row.fromNumber; i <= row.toNumber; ++i) {
                    blockedNumbers.add(i);
                }
            }

            boolean rules = row.primaryFlag == 1;
            boolean secondaryFlag = row.secondaryFlag == 1;
            boolean tertiaryFlag = row.tertiaryFlag == 1;
            // Local names differ from the row fields they are read from. The constructor takes
            // them by position, so keep the argument order when renaming.
            boolean conscriptedRestricted = row.youngRiderRequired == 1;
            boolean juniorRestricted = row.under24Required == 1;
            boolean nativeRestricted = row.juniorsFirst == 1;
            boolean gateRestricted = row.nativeFirst == 1;
            boolean rotating = row.rotating == 1;

            MatchRulesType fromUsers = MatchRulesType.valueOf(row.typeName);
            SquadRules squadRules = new SquadRules(stage, 4, fromUsers,
                    row.riderCount, row.teamNumber, row.minHeat, row.minLane, row.maxLane,
                    row.reservedSlots, rotating, row.juniorRestricted, row.nativeRestricted,
                    blockedNumbers, secondaryFlag, rules, tertiaryFlag, conscriptedRestricted, juniorRestricted,
                    row.firstSlot, row.secondSlot, row.youngRiderSlot, nativeRestricted, gateRestricted);

            this.roundResults.put(row.id, squadRules);
            // If several NationalMatch rows exist, the one iterated last becomes the default.
            if (fromUsers == MatchRulesType.NationalMatch) {
                this.defaultResults = squadRules;
            }
        }

    }

    public void load(HeatResultsBase results) throws SQLiteGdxException {
        // Both steps look up schedules, so the heat sets must be loaded into results beforehand.
        this.loadMatchRules(results);
        this.loadIndividualRules(results);
    }
}
