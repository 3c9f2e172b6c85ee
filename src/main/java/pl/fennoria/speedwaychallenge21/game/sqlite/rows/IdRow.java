package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * A single public int id field, zero until assigned.
 */
public class IdRow {
    public int id;
}
