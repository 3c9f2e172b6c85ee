package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

/**
 * Class handling the record of points scored during each heat.
 */
public class HeatRecord {
    private int bonusCount;
    private Rider rider;
    /**
     * points and states are appended together, so index i in both lists describes the same entry.
     */
    private ArrayList<Integer> points;
    private ArrayList<RiderState> states;
    /**
     * This is a running sum of points, so getTotalPoints does not have to iterate.
     */
    private int totalPoints;

    public HeatRecord(Rider rider) {
        this.rider = rider;
        points = new ArrayList<>();
        states = new ArrayList<>();
        totalPoints = 0;
    }

    public void recordEntry(int points, boolean isBonusUsed, RiderState status) {
        this.points.add(points);
        this.states.add(status);
        this.totalPoints += points;
        // This counts entries that used a bonus, not bonus points.
        if (isBonusUsed) bonusCount++;
    }

    public int getBonusCount() {
        return bonusCount;
    }

    public Rider getRider() {
        return rider;
    }

    /**
     * Get total points scored by the rider.
     *
     * @return Total points.
     */
    public int getTotalPoints() {
        return totalPoints;
    }

    /**
     * Get number of recorded entries.
     *
     * @return Entry count.
     */
    public int getEntryCount() {
        return states.size();
    }

    /**
     * Get status at a position.
     *
     * @param heat Heat number, 1-based.
     * @return Status of the rider.
     */
    public RiderState getState(int heat) {
        // heat is 1-based. A value of 0, or one above getEntryCount, throws
        // IndexOutOfBoundsException.
        return states.get(heat - 1);
    }

    public void resetBonusCount() {
        // Only the bonus count is cleared; points, states and the total stay.
        bonusCount = 0;
    }
}
