package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, name and an int order field, with no behaviour.
 */
public class NumberedNameRow {
    public int id;
    public String name;
    public int order;
}
