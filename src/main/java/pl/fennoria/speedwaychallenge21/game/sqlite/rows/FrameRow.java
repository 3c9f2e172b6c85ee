package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Four public ints, x, y, width and height, with no id.
 */
public class FrameRow {
    public int x;
    public int y;
    public int width;
    public int height;
}
