package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Two public int fields, first and second, with no logic.
 */
public class IntPairRow {
    public int first;
    public int second;
}
