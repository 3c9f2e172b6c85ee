package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, position, points, bonus and heat ints, with no methods.
 */
public class ScoreRow {
    public int id;
    public int position;
    public int points;
    public int bonus;
    public int heat;
}
