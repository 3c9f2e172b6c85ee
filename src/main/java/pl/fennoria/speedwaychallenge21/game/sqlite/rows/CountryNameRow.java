package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Carries id, code and name as public fields, with no behaviour.
 */
public class CountryNameRow {
    public int id;
    public String code;
    public String name;
}
