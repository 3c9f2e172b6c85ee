package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, number, name and shortName, with no conversions.
 */
public class NamedPairRow {
    public int id;
    public int number;
    public String name;
    public String shortName;
}
