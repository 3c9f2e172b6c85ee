/*
 * Holds the fixed tuning numbers that BudgetTracker reads when it prices riders. There are no
 * setters, so every instance carries the defaults below. Values grow with rider speed. The minimum
 * and maximum give a straight-line base value, and each A/B pair is the low and high end of one
 * speed band. riskFactor scales juniors, rewardFactor scales riders the team already has, and
 * sponsorRate derives the sponsor share of a value.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

public class BalanceConfig {
    /**
     * The base value runs linearly from 100 at speed 0 to 5000 at speed 1, so speed 0.5 gives
     * 2550.
     */
    private int minimumReward = 100;
    private int maximumReward = 5000;
    /**
     * Multiplier for junior riders, applied to all three value kinds.
     */
    private float riskFactor = 0.7f;
    /**
     * Multiplier used when the team already has the rider, so 1000 becomes 700.
     */
    private float rewardFactor = 0.7f;
    /**
     * Level-value bands, from speed 0.92 (upper) down through 0.85 (lower), 0.74 (mid) and 0.52
     * (small). Each band starts at its A value at its own threshold and heads toward its B value
     * at speed 1.
     */
    private int upperTierA = 5000;
    private int upperTierB = 6000;
    private int lowerTierA = 4000;
    private int lowerTierB = 5000;
    private int midTierA = 3000;
    private int midTierB = 4000;
    private int smallTierA = 1000;
    private int smallTierB = 3000;
    /**
     * tinyBonus and smallBonus form the band from speed 0.37; minorBonus and basicBonus form the
     * band for speeds below 0.37, starting at speed 0.
     */
    private int tinyBonus = 250;
    private int smallBonus = 500;
    private int minorBonus = 100;
    private int basicBonus = 200;
    /**
     * Penalty-value bands in the same speed order as the tier pairs; microBonus and sponsorBonus
     * serve speeds under 0.37.
     */
    private int majorIncomeA = 800000;
    private int majorIncomeB = 1000000;
    private int mediumIncomeA = 600000;
    private int mediumIncomeB = 800000;
    private int minorIncomeA = 400000;
    private int minorIncomeB = 500000;
    private int smallIncomeA = 300000;
    private int smallIncomeB = 350000;
    private int tinyIncomeA = 100000;
    private int tinyIncomeB = 150000;
    private int microBonus = 10000;
    private int sponsorBonus = 50000;
    /**
     * Share of the base and level values turned into sponsor amounts, so a base of 2000 yields
     * 600.
     */
    private float sponsorRate = 0.3f;

    public int getMajorIncomeA() {
        return majorIncomeA;
    }

    public float getRewardFactor() {
        return rewardFactor;
    }

    public float getRiskFactor() {
        return riskFactor;
    }

    public float getSponsorRate() {
        return sponsorRate;
    }

    public int getMaximumReward() {
        return maximumReward;
    }

    public int getBasicBonus() {
        return basicBonus;
    }

    public int getSmallBonus() {
        return smallBonus;
    }

    public int getSmallTierB() {
        return smallTierB;
    }

    public int getMidTierB() {
        return midTierB;
    }

    public int getLowerTierB() {
        return lowerTierB;
    }

    public int getUpperTierB() {
        return upperTierB;
    }

    public int getSponsorBonus() {
        return sponsorBonus;
    }

    public int getTinyIncomeB() {
        return tinyIncomeB;
    }

    public int getSmallIncomeB() {
        return smallIncomeB;
    }

    public int getMinorIncomeB() {
        return minorIncomeB;
    }

    public int getMediumIncomeB() {
        return mediumIncomeB;
    }

    public int getMajorIncomeB() {
        return majorIncomeB;
    }

    public int getMinimumReward() {
        return minimumReward;
    }

    public int getMinorBonus() {
        return minorBonus;
    }

    public int getTinyBonus() {
        return tinyBonus;
    }

    public int getSmallTierA() {
        return smallTierA;
    }

    public int getMidTierA() {
        return midTierA;
    }

    public int getLowerTierA() {
        return lowerTierA;
    }

    public int getUpperTierA() {
        return upperTierA;
    }

    public int getMicroBonus() {
        return microBonus;
    }

    public int getTinyIncomeA() {
        return tinyIncomeA;
    }

    public int getSmallIncomeA() {
        return smallIncomeA;
    }

    public int getMinorIncomeA() {
        return minorIncomeA;
    }

    public int getMediumIncomeA() {
        return mediumIncomeA;
    }


}
