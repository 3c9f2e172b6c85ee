/*
 * Holds id, code, name, two coordinates and a flag, and exposes them as a GameDate and an active
 * test.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class ResultRow {
    public int id;
    public String code;
    public String name;
    public int x;
    public int y;
    public int activeFlag;

    public GameDate getPoint()
    {
        return new GameDate(x, y);
    }

    /**
     * Only exactly 1 counts as active; 0, 2 or -1 all read as inactive.
     */
    public boolean isActive()
    {
        return activeFlag == 1;
    }
}
