/*
 * Tracks a fixed run of laps numbered from 1. The current lap is the highest-index lap whose start
 * is set, and startNextLap starts the one after it. Laps are therefore started in order, and a
 * call after the last lap has started does nothing.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

public class LapTracker {
    private Lap[] laps;

    private int findLastStarted() {
        int last = -1;
        for (int i = laps.length-1; i >= 0; i--) {
            if (laps[i].isStartSet()) { last = i; break; }
        }
        return last;
    }

    public boolean hasMoreLaps() {
        Lap currentLap = getCurrentLap();
        if (currentLap != null) { return !isLast(currentLap); }
        // Before any lap starts there is no current lap, so more laps remain.
        return true;
    }

    public boolean isSecondSectorMarked() {
        // Index 1 is the second sector of the first lap; with zero laps this throws.
        return laps[0].isSectorMarked(1);
    }

    /**
     * Counting stops at the first lap with no marks, so laps marked 4, 2, 0, 3 give 6.
     */
    public int countMarkedSectors() {
        int count = 0;
        for (Lap l: laps) {
            int c = l.countMarked();
            if (c == 0) { break; }
            count += c;
        } return count;
    }

    public Lap getCurrentLap() {
        int last = findLastStarted();
        if (last != -1) { return laps[last]; }
        return null;
    }

    /**
     * Four sectors per lap, so 4 laps give 16.
     */
    public int getCapacity() { return 4 * laps.length; }

    public void startNextLap(float now) {
        int last = findLastStarted();
        last = last + 1;
        if (last < laps.length) {
            laps[last].setStart(now);
        }
    }

    public Lap getLap(int index) {
        if (index >= 0 && index < laps.length) {
            return laps[index];
        }
        return null;
    }

    public boolean isLast(Lap currentLap) {
        // Compares by reference, so only the tracker's own last Lap object matches.
        return laps[laps.length-1] == currentLap;
    }

    public LapTracker(int lapCount) {
        laps = new Lap[lapCount];
        for (int i=0; i < laps.length; i++) {
            laps[i] = new Lap(i+1);
        }
    }
}
