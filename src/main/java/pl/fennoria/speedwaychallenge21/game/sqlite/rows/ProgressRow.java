package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Seven ints per row; gap is an int here, not a float.
 */
public class ProgressRow {
    public int id;
    public int heat;
    public int gap;
    public int lap;
    public int status;
    public int position;
    public int points;
}
