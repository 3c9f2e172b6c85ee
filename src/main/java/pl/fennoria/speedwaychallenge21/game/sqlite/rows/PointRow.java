/*
 * Holds x, y, id, order and count, and builds a new GameDate from x and y on request.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class PointRow {
    public int x;
    public int y;
    public int id;
    public int order;
    public int count;

    public GameDate getPoint()
    {
        return new GameDate(x, y);
    }
}
