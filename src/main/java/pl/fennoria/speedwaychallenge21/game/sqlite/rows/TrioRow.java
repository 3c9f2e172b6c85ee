package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Three public ints, id, x and y, with no methods.
 */
public class TrioRow {
    public int id;
    public int x;
    public int y;
}
