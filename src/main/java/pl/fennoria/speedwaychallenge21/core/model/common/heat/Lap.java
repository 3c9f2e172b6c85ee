/*
 * Records one lap: its number, a start and an end time each with a flag saying whether it was set,
 * and marks for four sectors that LapTracker counts.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

public class Lap {
    private int index;
    private boolean startSet, endSet;
    private float start, end;
    private boolean[] sectors;

    public int getIndex() { return index; }
    /**
     * Unset times stay at 0, so the result only holds once both flags are set; e.g. start 12.5 and
     * end 80.0 give 67.5.
     */
    public float getDuration() { return end - start;}
    public boolean isSectorMarked(int sector) { return sectors[sector]; }
    public boolean isEndSet() { return endSet; }
    public boolean isStartSet() { return startSet; }

    public Lap(int lap) {
        index = lap;
        // Every lap has four sectors, indexed 0 to 3; any other index throws
        // ArrayIndexOutOfBoundsException in isSectorMarked and markSector.
        sectors = new boolean[4];
    }

    public boolean anyMarked() {
        for (boolean b: sectors) { if (b) { return true; } }
        return false;
    }

    public boolean allSectorsMarked() {
        for (boolean b: sectors) { if (!b) { return false; } }
        return true;
    }

    public int countMarked() {
        int i = 0;
        for (boolean b: sectors) { if (b) { i = i + 1; } }
        return i;
    }

    public void markSector(int sector) { sectors[sector] = true; }

    public void setEnd(float end) {
        this.end = end;
        endSet = true;
    }

    public void setStart(float start) {
        this.start = start;
        startSet = true;
    }

}
