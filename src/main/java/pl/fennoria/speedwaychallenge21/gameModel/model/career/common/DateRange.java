package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

/**
 * Inclusive range of period numbers (weeks of the career calendar), such as a transfer window.
 */
public class DateRange {
    private final int start;

    private final int end;

    public DateRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(int value) {
        return value >= start && value <= end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getFirstMonth() {
        return start;
    }

    public int getLastMonth() {
        return end;
    }

    public int getMonth() {
        return start;
    }

    public int getWeek() {
        return end;
    }
}
