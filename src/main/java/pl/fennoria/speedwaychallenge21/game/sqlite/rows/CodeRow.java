package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, code string and int value that any caller can read or write.
 */
public class CodeRow {
    public int id;
    public String code;
    public int value;
}
