package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, lap and position ints.
 */
public class TripleRow {
    public int id;
    public int lap;
    public int position;
}
