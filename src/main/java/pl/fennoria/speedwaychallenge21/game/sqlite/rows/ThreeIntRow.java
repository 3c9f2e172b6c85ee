package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Three public ints: id, x and y.
 */
public class ThreeIntRow {
    public int id;
    public int x;
    public int y;
}
