package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "tracks", as TrackTable reads it. visible holds 1 or 0.
 */
public class TrackRow {
    public int id;
    public int price;
    public String name;
    public String city;
    public String country;
    public String street;
    public int capacity;
    public String fileName;
    public String trackPrestige;
    public int length;
    public int straightWidth;
    public int arcWidth;
    public int mapPositionX;
    public int mapPositionY;
    public int visible;
}
