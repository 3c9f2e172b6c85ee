package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Float latitude and longitude plus int zoom, id, height and width.
 */
public class GeoRow {
    public float latitude;
    public float longitude;
    public int zoom;
    public int id;
    public int height;
    public int width;
}
