package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Mutable holder of an id plus four int fields: x, y, width and height.
 */
public class BoxRow {
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
}
