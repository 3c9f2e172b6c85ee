package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Event fields held as public data; averageSpeed is stored and never computed from distance and
 * time.
 */
public class EventRow {
    public int id;
    public String name;
    public String place;
    public int year;
    public int round;
    public String track;
    public float distance;
    public float time;
    public float averageSpeed;
}
