package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * A public int id and String text, and nothing else.
 */
public class TextRow {
    public int id;
    public String text;
}
