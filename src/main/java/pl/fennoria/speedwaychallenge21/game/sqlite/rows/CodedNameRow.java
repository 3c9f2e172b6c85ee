package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Mutable record of id, name and code with no validation logic.
 */
public class CodedNameRow {
    public int id;
    public String name;
    public String code;
}
