/*
 * A fixed-size set of rounds, each stored in the slot given by its own one-based number; a
 * Schedule finds the phase by its number.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

public class Phase {
    private int number;
    private Round[] rounds;

    public Phase(int number, int count) {
        this.number = number;
        rounds = new Round[count];
    }

    /**
     * Returns false without replacing when that round number's slot is already filled; a number
     * outside 1..count throws an index exception.
     */
    public boolean addRound(Round round) {
        if (rounds[round.getNumber() - 1] == null) {
            rounds[round.getNumber() - 1] = round;
            return true;
        }

        return false;
    }
    
    public Round getRound(int index) {
        return rounds[index - 1];
    }

    public int getRoundCount() {
        return rounds.length;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Reads only round 1, so it treats that round's lane count as the count for the whole phase;
     * gives -1 when there are no slots and throws if round 1 was never added.
     */
    public int getLaneCount() {
        return rounds.length > 0 ? rounds[0].getLaneCount() : -1;
    }
}
