/*
 * A Division carrying extra rating limits and race-tuning numbers. It overrides the rider limit
 * per rating level and the match limit, and exposes the tuning values through getters.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.league.Division;
import app.league.League;
import app.match.squad.SquadRules;

public class RiderStatsEntry extends Division {
    private int slot;
    private int baseRating;
    private int maxRating;

    private float speedFactor;
    private float formFactor;
    private int finishBonus;
    private int startBonus;
    private int pitStops;
    private int penalty;


    /**
     * aSpare becomes the match limit, aMinRating2 the level-1 rider limit, and aMaxRating the
     * level-2 limit.
     */
    public RiderStatsEntry(int number, String name, int roundCount, int format, int stage, SquadRules team, League aLeague, int aSpare, int aMinRating, int aMinRating2, int aMaxRating, float aSpeedFactor, float aFormFactor, int aStartBonus, int aFinishBonus, int aPitStops, int aPenalty) {
        super(number, name, roundCount, format, stage, team, aLeague);
        this.slot = aSpare;

        this.baseRating = aMinRating2;
        this.maxRating = aMaxRating;

        this.speedFactor = aSpeedFactor;
        this.formFactor = aFormFactor;
        this.finishBonus = aStartBonus;
        this.startBonus = aFinishBonus;
        this.pitStops = aPitStops;
        this.penalty = aPenalty;
    }

    private int getMaxRating() {
        return this.maxRating;
    }

    private int getBaseRating() {
        return this.baseRating;
    }

    @Override
    public int getRiderLimit(int rating) {
        // Level 1 returns the base rating, level 2 the max rating, and any other level 0, so
        // getRiderLimit(3) is 0.
        switch (rating) {
            case 1:
                return getBaseRating();
            case 2:
                return getMaxRating();
            default:
                return 0;
        }
    }

    @Override
    public int getMatchLimit() {
        // The match limit is the slot value, which comes from the constructor's aSpare argument.
        return slot;
    }

    public float getFormFactor() {
        return formFactor;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public int getPitStops() {
        return pitStops;
    }

    public int getPenalty() {
        return penalty;
    }

    public int getFinishBonus() {
        return finishBonus;
    }

    public int getStartBonus() {
        return startBonus;
    }
}
