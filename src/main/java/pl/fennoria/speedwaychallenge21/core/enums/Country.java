/*
 * Gives each country an integer box, with constructor arguments in the order X1, Y1, X2, Y2, and
 * converts a coordinate into its relative position inside that box. Many countries share one box,
 * and five have all-zero boxes.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum Country {

    Argentina(0,0,0,0),
    Australia(0,0,0,0),
    Austria(-8915, 35323, 40426, 71171),
    Belgium(-8915, 35323, 40426, 71171),
    Bulgaria(-8915, 35323, 40426, 71171),
    Croatia(-8915, 35323, 40426, 71171),
    CzechRepublic(-3915, 39323, 45426, 71171),
    Denmark(-8915, 35323, 40426, 71171),
    Estonia(-8915, 35323, 40426, 71171),
    Finland(-8915, 35323, 40426, 71171),
    France(-8915, 35323, 40426, 71171),
    Germany(-8915, 35323, 40426, 71171),
    GreatBritain(-10469, 49968, 1741, 59346),
    Hungary(-8915, 35323, 40426, 71171),
    Italy(-8915, 35323, 40426, 71171),
    Latvia(-8915, 35323, 40426, 71171),
    Netherlands(-8915, 35323, 40426, 71171),
    NewZealand(0, 0, 0, 0),
    Norway(-8915, 35323, 40426, 71171),
    Poland(14117, 48997, 24093, 55153),
    Romania(-8915, 35323, 40426, 71171),
    Russia(-8915, 35323, 40426, 71171),
    Slovakia(-8915, 35323, 40426, 71171),
    Slovenia(-8915, 35323, 40426, 71171),
    SouthAfrica(0, 0, 0, 0),
    Sweden(11184, 55359, 22038, 69046),
    Ukraine(-8915, 35323, 40426, 71171),
    USA(0, 0, 0, 0);

    private int _gpsX1;
    private int _gpsY1;
    private int _gpsX2;
    private int _gpsY2;

    Country(int gpsX1, int gpsY1, int gpsX2, int gpsY2) {
        _gpsX1 = gpsX1;
        _gpsX2 = gpsX2;
        _gpsY1 = gpsY1;
        _gpsY2 = gpsY2;
    }

    /**
     * This is a linear position between X1 and X2. Poland spans 14117 to 24093, so gpsX 19105
     * gives 4988 / 9976 = 0.5. Coordinates outside the box give values below 0 or above 1, and a
     * box of zero or negative width gives 0.
     */
    public float getGpsXRatio(int gpsX) {

        final float difference = (float)(_gpsX2 - _gpsX1);

        return difference > 0 ? (gpsX - _gpsX1) / difference : 0;
    }

    /**
     * This uses the same mapping on the Y range. For Poland, 48997 to 55153 is 6156 units wide.
     */
    public float getGpsYRatio(int gpsY) {

        final float difference = (float)(_gpsY2 - _gpsY1);

        return difference > 0 ? (gpsY - _gpsY1) / difference : 0;
    }
}
