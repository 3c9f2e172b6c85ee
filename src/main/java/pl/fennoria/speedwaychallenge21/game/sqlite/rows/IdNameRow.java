package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Minimal pairing of a public int id and a String name.
 */
public class IdNameRow {
    public int id;
    public String name;
}
