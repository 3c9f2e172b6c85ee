package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Left, top, right and bottom ints; nothing enforces their ordering.
 */
public class RectRow {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
