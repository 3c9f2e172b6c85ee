package app.league;

/**
 * Piecewise look-up table. Each row holds the value at a threshold,
 * the threshold itself and the step by which the value drops.
 */
public class RatingCurve {

    private final static int valueAt[][] = new int[][]{
            {99, 0, 1},
            {89, 10, 2},
            {86, 16, 3},
            {84, 22, 4},
            {79, 42, 10},
            {36, 472, 20},
    };

    /**
     * Each row runs from its threshold to the next one. 12 points gives 89 - (12 - 10) / 2 = 88,
     * and from 472 upward the result is 36.
     */
    public int pointsFor(int points) {
        for (int i = 0; i < valueAt.length - 1; i++) {
            if (points < valueAt[i + 1][1]) {
                return valueAt[i][0] - (points - valueAt[i][1]) / valueAt[i][2];
            }
        }
        return 36;
    }
}
