package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Id, heat, name and lap, plus float time and gap, all public.
 */
public class TimedRow {
    public int id;
    public int heat;
    public String name;
    public int lap;
    public float time;
    public float gap;
}
