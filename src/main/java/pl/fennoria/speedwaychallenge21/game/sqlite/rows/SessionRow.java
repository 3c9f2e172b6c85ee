package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, status, name, start, end, raceId and laps; every field except name is an int.
 */
public class SessionRow {
    public int id;
    public int status;
    public String name;
    public int start;
    public int end;
    public int raceId;
    public int laps;
}
