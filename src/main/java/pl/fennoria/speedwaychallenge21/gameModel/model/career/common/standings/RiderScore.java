package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import app.league.LeagueTeam;

/**
 * Score for individual championships.
 *
 */
public class RiderScore extends ScoreBase {
    /**
     * These counters start at zero and only grow. No method here lowers or resets them.
     */
    private int firstCount;
    private int pointsTotal;
    private int secondCount;
    private int fourthCount;
    private int thirdCount;

    public RiderScore(LeagueTeam owner) {
        super(owner);
    }

    /**
     * Get number of second, third and fourth place finishes.
     *
     * @return Sum of second, third and fourth place counts.
     */
    @Override
    public int getTotal() {
        // First places are not part of this sum; they are added in getAccumulated instead.
        // Example: 1 first, 2 seconds and 1 fourth give 3.
        return secondCount + fourthCount + thirdCount;
    }

    /**
     * Get total number of first-place finishes.
     *
     * @return Total count.
     */
    @Override
    public int getFirstCount() {
        return firstCount;
    }

    /**
     * Get total number of second-place finishes.
     *
     * @return Total count.
     */
    @Override
    public int getSecondCount() {
        return secondCount;
    }

    /**
     * Get total number of third-place finishes.
     *
     * @return Total count.
     */
    @Override
    public int getThirdCount() {
        return thirdCount;
    }

    /**
     * Get total number of fourth-place finishes.
     *
     * @return Total count.
     */
    @Override
    public int getFourthCount() {
        return fourthCount;
    }

    /**
     * Get total points accumulated.
     *
     * @return Numeric representation of points; {@link #getPointsTotal()}.
     */
    @Override
    public int getPoints() {
        return getPointsTotal();
    }

    /**
     * Get points accumulated in the tournament.
     *
     * @return Total accumulated points of the base score + total number of
     * first-place finishes ({@link #getFirstCount()}).
     */
    @Override
    public int getAccumulated() {
        // Each first place adds one on top of the base sum. Example: a base of 12 with 2 firsts
        // gives 14.
        return super.getAccumulated() + firstCount;
    }

    /**
     * Add first-place finish to the total.
     */
    public void addFirst() {
        firstCount++;
    }

    /**
     * Add third-place finish to the total.
     */
    public void addThird() {
        thirdCount++;
    }

    /**
     * Add fourth-place finish to the total.
     */
    public void addFourth() {
        fourthCount++;
    }

    /**
     * Add points to the total.
     *
     * @param points Points to add.
     */
    public void addPoints(int points) {
        // Negative values are not rejected, so the total can go down.
        pointsTotal += points;
    }

    /**
     * Add second-place finish to the total.
     */
    public void addSecond() {
        secondCount++;
    }

    /**
     * Get total points accumulated.
     *
     * @return Total points accumulated.
     */
    public int getPointsTotal() {
        return pointsTotal;
    }
}
