package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, name, description and int priority, with no methods.
 */
public class DescribedRow {
    public int id;
    public String name;
    public String description;
    public int priority;
}
