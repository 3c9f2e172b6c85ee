/*
 * Base for career budget logic. It prices riders from speed, junior status, ownership, team count
 * and a sponsor percentage using BalanceConfig. It records income and expenses into a BudgetLedger
 * while keeping its own running net total. recordIncome and recordExpense update both the ledger
 * and that total, which drainAccumulated hands out and resets; balance, entries and affordability
 * go straight to the ledger. Dates come from the CareerProgress given, so createEntry and
 * computeScore depend on its current date.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import app.league.LeagueTeam;
import app.match.squad.TeamMatchRound;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;

public abstract class BudgetTracker {
    protected final BudgetLedger ledger;
    protected final CareerProgress careerState;
    private final BalanceConfig balanceConfig;
    /**
     * Net of the incomes minus expenses recorded since the last drainAccumulated; unlike the
     * ledger balance, draining resets it.
     */
    private long accumulated;

    public BudgetTracker(BudgetLedger ledger, CareerProgress careerProgressEntry) {
        this.ledger = ledger;
        this.careerState = careerProgressEntry;
        // Each tracker builds its own BalanceConfig through ModelFactory.
        this.balanceConfig = ModelFactory.createBalanceConfig();
    }

    /**
     * Computes the base, level and penalty values plus two sponsor shares for one rider and wraps
     * them in a StandingEntry. The shares are truncated, so a base of 2550 × 0.3 gives 765.
     */
    private StandingEntry buildEntry(Rider rider, LeagueTeam team, RiderStatsEntry division, int riderRank, int round, float amount) {
        boolean junior = rider.isWithin21Since(round);
        boolean owned = team.hasRider(rider);
        float speed = rider.getSpeed();
        int format = division.getTeamCount();
        // The division's team count is passed as the fieldCount percentage of all three value
        // formulas.
        int baseValue = computeBaseValue(junior, owned, speed, format, amount);
        int levelValue = computeLevelValue(junior, owned, speed, format, amount);
        int penaltyValue = computePenaltyValue(junior, owned, speed, format, amount);
        int baseSponsor = (int) (baseValue * this.balanceConfig.getSponsorRate());
        int levelSponsor = (int) (levelValue * this.balanceConfig.getSponsorRate());

        return new StandingEntry(0, team, rider, riderRank, round, levelValue, baseValue, penaltyValue, levelSponsor, baseSponsor, false);
    }

    protected void recordIncome(GameDate item, BudgetIncomeType type, int amount) {
        this.accumulated += amount;
        this.ledger.addIncome(item, type, amount);
    }

    public void addSponsorIncome(GameDate item, int amount) {
        recordIncome(item, BudgetIncomeType.RenlenexChallengeSponsor, amount);
    }

    /**
     * The same season year fills both the rank and round slots of buildEntry, and that year also
     * decides junior status through isWithin21Since.
     */
    protected StandingEntry createEntry(Rider riderNumber, LeagueTeam LeagueTeam, RiderStatsEntry first, float riderPoints) {
        int currentYear = getCurrentEntity().getYear();
        // From week 44 on, the entry counts for the following year
        int riderYearStart = getCurrentEntity().getWeekOfYear() >= 44 ? currentYear + 1 : currentYear;
        int riderYearEnd = riderYearStart;
        return buildEntry(riderNumber, LeagueTeam, first, riderYearStart, riderYearEnd, riderPoints);
    }

    /**
     * Returns a value from min inclusive up to max exclusive, so (5, 8) gives 5, 6 or 7. A new
     * Random is built on each call, and Random.nextInt throws IllegalArgumentException unless max
     * is above min.
     */
    protected int randomInRange(int min, int max) {
        return new Random().nextInt(max - min) + min;
    }

    public ArrayList<BudgetIncomeEntry> getIncomeEntries() {
        return this.ledger.getEntries();
    }

    /**
     * Reads the ledger balance, not the drainable accumulated total.
     */
    public long getTotalIncome() {
        return this.ledger.getBalance();
    }

    /**
     * Example: speed 0.5, not junior, not owned, fieldCount 10, sponsorPct 0.2. That gives 100 +
     * 4900 × 0.5 = 2550, then × 0.10 = 255, then 255 + 0.2 × 255 = 306.
     */
    protected int computeBaseValue(boolean junior, boolean owned, float speed, int fieldCount, float sponsorPct) {
        int baseReward = balanceConfig.getMinimumReward() + (int) ((balanceConfig.getMaximumReward() - balanceConfig.getMinimumReward()) * speed);
        if (junior) {
            // The compound assignment casts back to int, so 2550 × 0.7 becomes 1785.
            baseReward *= this.balanceConfig.getRiskFactor();
        }
        int afterOwner = owned ? (int) (baseReward * this.balanceConfig.getRewardFactor()) : baseReward;
        // fieldCount is read as a percentage, and each stage truncates before the next one uses
        // it.
        float afterFields = (int) (afterOwner * (fieldCount / (float) 100));
        float result = (int) (afterFields + (sponsorPct * afterFields));
        return (int) result;
    }

    /**
     * Picks the first band whose threshold speed reaches and interpolates inside it, so the value
     * jumps at each threshold. Speed 0.91 gives about 4400 from the 0.85 band, while 0.92 starts
     * the upper band at 5000. The junior, owner, fieldCount and sponsor steps then match
     * computeBaseValue.
     */
    protected int computeLevelValue(boolean junior, boolean owned, float speed, int fieldCount, float sponsorPct) {
        int levelReward;
        if (speed >= 0.92f) {
            levelReward = interpolate(speed, 0.92f, this.balanceConfig.getUpperTierA(), this.balanceConfig.getUpperTierB());
        } else if (speed >= 0.85f) {
            levelReward = interpolate(speed, 0.85f, this.balanceConfig.getLowerTierA(), this.balanceConfig.getLowerTierB());
        } else if (speed >= 0.74f) {
            levelReward = interpolate(speed, 0.74f, this.balanceConfig.getMidTierA(), this.balanceConfig.getMidTierB());
        } else if (speed >= 0.52f) {
            levelReward = interpolate(speed, 0.52f, this.balanceConfig.getSmallTierA(), this.balanceConfig.getSmallTierB());
        } else if (speed >= 0.37f) {
            levelReward = interpolate(speed, 0.37f, this.balanceConfig.getTinyBonus(), this.balanceConfig.getSmallBonus());
        } else {
            // This band starts at speed 0, so speed 0 yields minorBonus, 100.
            levelReward = interpolate(speed, 0, this.balanceConfig.getMinorBonus(), this.balanceConfig.getBasicBonus());
        }
        if (junior) {
            levelReward *= this.balanceConfig.getRiskFactor();
        }
        int afterOwner = owned ? (int) (levelReward * this.balanceConfig.getRewardFactor()) : levelReward;
        float afterFields = (int) (afterOwner * (fieldCount / (float) 100));
        float result = (int) (afterFields + (sponsorPct * afterFields));
        return (int) result;
    }

    protected GameDate getCurrentEntity() {
        return this.careerState.getCurrentEntity();
    }

    /**
     * Adds every ledger entry whose date falls in the given year, whatever its type; the result is
     * 0 when none match.
     */
    public int sumIncomeFor(int yearNumber) {
        int total = 0;
        ArrayList<BudgetIncomeEntry> entries = this.ledger.getEntries();
        for (BudgetIncomeEntry entry : entries) {
            if (entry.getEntity().getYear() == yearNumber) {
                total += entry.getAmount();
            }
        }
        return total;
    }

    /**
     * Returns the net since the last call and resets it, so two calls in a row give the total and
     * then 0.
     */
    public long drainAccumulated() {
        long total = this.accumulated;
        this.accumulated = 0;
        return total;
    }

    /**
     * Doubles the entry's bonus, scaled down when the entry's round equals the current year. At
     * week 20 the factor is (40 − 20)/40 = 0.5, so a bonus of 300 yields 300; for other rounds it
     * yields the full 600. Weeks past 40 make the factor negative.
     */
    public int computeScore(StandingEntry entry) {
        float formFactor = entry.getRound() == getCurrentEntity().getYear() ? ((40 - getCurrentEntity().getWeekOfYear()) / (float) 40) : 1;
        return (int) ((entry.getBonus() * 2) * formFactor);
    }

    /**
     * Totals a rider's value for one match round: rate × points scored, plus rate × heats ridden,
     * plus the flat sponsor amount when the rider's team is the one findUnconstrainedTeam returns
     * (compared by reference). The rate and sponsor come from the rider's completed standing
     * entry: points and penalty normally, laps and time when the division is a JuniorLeagueTeam.
     * Example: rate 50, 10 points, 5 heats and sponsor 200 give 500 + 250 + 200 = 950.
     */
    protected int computeRiderPoints(Rider focusedNumber, TeamMatchRound round, StandingsBase standings) {
        boolean junior = round.getDivision() instanceof JuniorLeagueTeam;
        Team team = round.getTeamOfRider(focusedNumber);
        StandingEntry entry = standings.findCompleted(team, focusedNumber);
        int reward = entry.getPoints();
        int sponsor = entry.getPenalty();
        if (junior) {
            reward = entry.getLaps();
            sponsor = entry.getTime();
        }
        int total = 0;
        int rounds = round.sumPoints(focusedNumber);
        total += rounds * reward;

        int heats = round.countHeatsWithRider(focusedNumber);
        total += reward * heats;

        Team unconstrainedTeam = round.findUnconstrainedTeam();
        if (unconstrainedTeam == team) {
            total += sponsor;
        }

        return total;
    }

    /**
     * Same band layout as computeLevelValue but with the income pairs; speed 0.96 lands near
     * 900000, between 800000 and 1000000. The junior, owner, fieldCount and sponsor steps then
     * follow computeBaseValue.
     */
    protected int computePenaltyValue(boolean junior, boolean owned, float speed, int fieldCount, float sponsorPct) {
        int donationReward;
        if (speed >= 0.92f) {
            donationReward = interpolate(speed, 0.92f, this.balanceConfig.getMajorIncomeA(), this.balanceConfig.getMajorIncomeB());
        } else if (speed >= 0.85f) {
            donationReward = interpolate(speed, 0.85f, this.balanceConfig.getMediumIncomeA(), this.balanceConfig.getMediumIncomeB());
        } else if (speed >= 0.74f) {
            donationReward = interpolate(speed, 0.74f, this.balanceConfig.getMinorIncomeA(), this.balanceConfig.getMinorIncomeB());
        } else if (speed >= 0.52f) {
            donationReward = interpolate(speed, 0.52f, this.balanceConfig.getSmallIncomeA(), this.balanceConfig.getSmallIncomeB());
        } else if (speed >= 0.37f) {
            donationReward = interpolate(speed, 0.37f, this.balanceConfig.getTinyIncomeA(), this.balanceConfig.getTinyIncomeB());
        } else {
            donationReward = interpolate(speed, 0, this.balanceConfig.getMicroBonus(), this.balanceConfig.getSponsorBonus());
        }
        if (junior) {
            donationReward *= this.balanceConfig.getRiskFactor();
        }
        int afterOwner = owned ? (int) (donationReward * this.balanceConfig.getRewardFactor()) : donationReward;
        float afterFields = (int) (afterOwner * (fieldCount / (float) 100));
        float result = (int) (afterFields + (sponsorPct * afterFields));
        return (int) result;
    }

    public boolean canAfford(long amount) {
        return this.ledger.canAfford(amount);
    }

    /**
     * Easy multiplies by 1.3 and Hard by 0.769, so 1000 becomes 1300 or 769; any other difficulty
     * returns the value unchanged.
     */
    protected int adjustForDifficulty(int i) {
        Difficulty difficulty = careerState.getCurrentDifficulty();
        switch (difficulty) {
            case Easy:
                return (int) (i * 1.3f);
            case Hard:
                return (int) (i * 0.769f);
            default:
                return i;
        }
    }

    /**
     * Mirror of recordIncome: it lowers the accumulated total and writes an expense to the ledger.
     */
    protected void recordExpense(GameDate item, BudgetIncomeType type, int amount) {
        this.accumulated -= amount;
        this.ledger.addExpense(item, type, amount);
    }

    // Linear interpolation from min (at threshold) to max (at 1.0)
    private static int interpolate(float value, float threshold, int min, int max) {
        // The cast drops the fraction, so 5499.9 becomes 5499.
        return (int) (min + ((max - min) * (value - threshold) / (1 - threshold)));
    }
}
