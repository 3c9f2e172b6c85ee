/*
 * Immutable triple of year, text value and place, all fixed by the constructor, with getters for
 * the value and the place.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

/**
 * A team's place in one division of one season.
 */
public class ScoredEntry {
    private final int year;

    private final String value;

    private final int place;

    public ScoredEntry(int year, String value, int place) {
        this.year = year;
        this.value = value;
        this.place = place;
    }

    public String getValue() {
        return value;
    }

    public int getPlace() {
        return place;
    }
}
