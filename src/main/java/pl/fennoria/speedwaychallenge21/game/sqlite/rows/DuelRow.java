package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Four public int fields, id, blue, winner and red, with no logic.
 */
public class DuelRow {
    public int id;
    public int blue;
    public int winner;
    public int red;
}
