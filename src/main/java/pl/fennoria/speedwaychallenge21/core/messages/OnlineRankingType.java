/*
 * Ranking periods, with a lookup from a stored ordinal back to its constant.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

public enum OnlineRankingType {
    ALL_TIME,
    DAILY,
    WEEKLY,
    MONTHLY;

    public static final OnlineRankingType[] VALUES = values();

    public static OnlineRankingType getByOrdinal(int ordinal) {
        // Ordinals outside 0 to 3 throw ArrayIndexOutOfBoundsException.
        return VALUES[ordinal];
    }
}
