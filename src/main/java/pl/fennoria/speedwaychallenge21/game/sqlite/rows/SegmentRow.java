/*
 * Holds a named segment's start and end coordinates and returns each as a new GameDate on every
 * call.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class SegmentRow {
    public int id;
    public String name;
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    /**
     * Pairs endX with endY, just as getStart pairs startX with startY.
     */
    public GameDate getEnd()
    {
        return new GameDate(endX, endY);
    }

    public GameDate getStart()
    {
        return new GameDate(startX, startY);
    }
}
