package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public name, status, id, position and points fields with no methods.
 */
public class EntryRow {
    public String name;
    public int status;
    public int id;
    public int position;
    public int points;
}
