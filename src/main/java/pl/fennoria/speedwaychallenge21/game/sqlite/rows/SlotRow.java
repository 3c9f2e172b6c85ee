package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Two public ints: id and index.
 */
public class SlotRow {
    public int id;
    public int index;
}
