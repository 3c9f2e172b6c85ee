package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * An int value paired with a name; both are public and mutable.
 */
public class NameValueRow {
    public int value;
    public String name;
}
