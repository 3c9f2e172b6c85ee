package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Holder of an id and three public int fields: x, y and value.
 */
public class CellRow {
    public int id;
    public int x;
    public int y;
    public int value;
}
