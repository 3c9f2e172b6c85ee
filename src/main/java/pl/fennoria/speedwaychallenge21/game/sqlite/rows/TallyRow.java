package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, wins and points counters with no arithmetic.
 */
public class TallyRow {
    public int id;
    public int wins;
    public int points;
}
