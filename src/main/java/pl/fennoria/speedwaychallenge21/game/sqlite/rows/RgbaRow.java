package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Four public ints for red, green, blue and alpha, with no clamping.
 */
public class RgbaRow {
    public int red;
    public int green;
    public int blue;
    public int alpha;
}
