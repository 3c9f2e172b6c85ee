package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Just two public int fields, x and y, both zero until assigned.
 */
public class CoordRow {
    public int x;
    public int y;
}
