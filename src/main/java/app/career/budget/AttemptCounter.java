/*
 * Counts attempts against one League. tryIncrement enforces a fixed ceiling of five. exceedsLimit
 * checks a second ceiling worked out from a stats entry.
 */
package app.career.budget;

import app.league.League;

import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;

public class AttemptCounter {

    private final League target;
    private final String name;
    private int attempts;

    public AttemptCounter(League championship, String label, int used) {
        this.target = championship;
        this.name = label;
        this.attempts = used;
    }

    public boolean canAttempt() {
        // The ceiling is fixed: counts 0 through 4 allow another attempt, so at most five
        // increments succeed after a reset.
        return attempts < 5;
    }

    public int getAttempts() {
        return attempts;
    }

    public League getTarget() {
        return target;
    }

    public int getUsed() {
        return attempts;
    }

    public String getName() {
        return name;
    }

    public boolean hasAttempts() {
        return attempts != 0;
    }

    public boolean exceedsLimit(RiderStatsEntry entry) {
        // Example: a league with 6 rounds and tier 2 gives 6 - 2 + 1 = 5, so five or more attempts
        // exceed it.
        int maxAllowed = entry.getLeague().getRounds().size() - entry.getTier() + 1;
        return attempts >= maxAllowed;
    }

    public void reset() {
        attempts = 0;
    }

    /**
     * Once the count reaches five, it returns false and leaves the count unchanged.
     */
    public boolean tryIncrement() {
        if(canAttempt()){
            attempts++;
            return true;
        }else{
            return false;
        }
    }
}
