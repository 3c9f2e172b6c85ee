package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Title, priority, body and category fields, all public, with no methods.
 */
public class NoteRow {
    public String title;
    public int priority;
    public String body;
    public String category;
}
