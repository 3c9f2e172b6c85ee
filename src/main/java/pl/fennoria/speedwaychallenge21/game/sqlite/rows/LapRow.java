package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, time, lap and position, all stored as ints, time included.
 */
public class LapRow {
    public int id;
    public int time;
    public int lap;
    public int position;
}
