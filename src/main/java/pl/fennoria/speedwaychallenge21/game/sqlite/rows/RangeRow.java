package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Two public ints, start and end; nothing checks that start precedes end.
 */
public class RangeRow {
    public int start;
    public int end;
}
