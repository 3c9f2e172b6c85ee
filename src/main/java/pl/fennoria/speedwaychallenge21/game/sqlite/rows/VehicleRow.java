package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public vehicle stats: id, power, name, weight, number, gear and a float speed.
 */
public class VehicleRow {
    public int id;
    public int power;
    public String name;
    public int weight;
    public int number;
    public int gear;
    public float speed;
}
