/*
 * Holds one standing row pairing a team (field rider) with a rider (field result), plus its round,
 * wins, points, penalty, bonus, laps and time. Only the position and the finished flag can change
 * after construction. Eligibility is checked against the team's division for a given round.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.league.Division;
import app.league.LeagueTeam;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class StandingEntry {

    private int position;
    private Team rider;
    private Rider result;
    private int round;
    private int wins;
    private int points;
    private int penalty;
    private int bonus;
    private int laps;
    private int time;
    /**
     * This field is public but is also set through setFinished, and StandingsBase flips it via
     * toggleFinished.
     */
    public boolean finished;

    public StandingEntry(int position, Team rider, Rider result, int round, int wins,
            int points, int penalty, int bonus, int laps, int time, boolean finished){
        this.position = position;
        this.rider = rider;
        this.result = result;
        this.round = round;
        this.wins = wins;
        this.points = points;
        this.penalty = penalty;
        this.bonus = bonus;
        this.laps = laps;
        this.time = time;
        this.finished = finished;
    }

    /**
     * Verifies if rider is eligible for the team's division in given round.
     */
    public static boolean isEligibleFor(Rider rider, Team team, int round) {

        // Only league teams can be eligible; any other team, or a league team with no division for
        // the round, yields false.
        if (team instanceof LeagueTeam) {

            Division division = ((LeagueTeam)team).getStage(round);

            if (division != null) {
                // The division's rules decide, given the rider, the team's country and the round.
                return division.getRules().isEligible(rider, team.getCountry(), round);
            }
        }

        return false;
    }

    public int getPoints() {
        return points;
    }

    public int getPenalty() {
        return penalty;
    }

    public int getWins() {
        return wins;
    }

    public int getPosition() {
        return position;
    }

    public int getLaps() {
        return laps;
    }

    public int getTime() {
        return time;
    }

    public Rider getResult() {
        return result;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getBonus() {
        return bonus;
    }

    public int getRound() {
        return round;
    }

    public Team getRider() {
        return rider;
    }

    /**
     * Adds relative differences, each divided by this entry's own value, and compares the sum with
     * difference. For example, points 10 against 8 give 0.2 and penalty 5 against 5 gives 0, so
     * the sum is 0.2 and a difference of 0.1 returns true. With usePriority, a bonus of 4 against
     * 2 adds another 0.5.
     */
    public boolean isBetterThan(StandingEntry item, float difference, boolean usePriority) {
        float sum = 0.0F;

        // Verifying points difference.
        sum += ((float)(this.points - item.getPoints())) / ((float)this.points);

        // Verifying penalty difference.
        sum += ((float)(this.penalty - item.getPenalty())) / ((float)this.penalty);

        if (usePriority) {
            sum += ((float)(this.bonus - item.getBonus())) / ((float)this.bonus);
        }

        return sum >= difference;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isAllowedAt(int stage) {
        // Checks the rider stored in result against the team stored in rider for the given stage.
        return isEligibleFor(this.result, this.rider, stage);
    }

}
