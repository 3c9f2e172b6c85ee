package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, round and label fields, plus homeId and awayId.
 */
public class MatchRow {
    public int id;
    public int round;
    public String label;
    public int homeId;
    public int awayId;
}
