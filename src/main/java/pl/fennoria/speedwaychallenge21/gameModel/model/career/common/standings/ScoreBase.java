package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import app.league.LeagueTeam;

/**
 * Base class for a score in standings.
 */
public abstract class ScoreBase {
    /**
     * Both fields start at zero, and position stays 0 until setPosition is called.
     */
    private int accumulated;
    private int position;
    private LeagueTeam owner;

    public ScoreBase(LeagueTeam owner) {
        // The owner is stored as given, with no null check.
        this.owner = owner;
    }

    /**
     * Add score to the total.
     *
     * @param points Points to add.
     */
    public void accumulate(int points) {
        // Negative points are accepted and lower the total.
        accumulated += points;
    }

    /**
     * Get position in standings.
     *
     * @return See above.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Get accumulated score.
     *
     * @return Sum of points added to this instance.
     */
    public int getAccumulated() {
        return accumulated;
    }

    /**
     * Get team associated with this score.
     *
     * @return See above.
     */
    public LeagueTeam getOwner() {
        return owner;
    }

    /**
     * Get the name of the team associated with this score.
     *
     * @return Name of the team.
     */
    public String describeOwner() {
        // This throws NullPointerException if the score was built with a null owner.
        return owner.getName();
    }

    /**
     * Set position in standings.
     *
     * @param position Position to be set.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Get summary count of finishes.
     *
     * @return See above.
     */
    public abstract int getTotal();

    /**
     * Get first places count.
     *
     * @return See above.
     */
    public abstract int getFirstCount();

    /**
     * Get second places count.
     *
     * @return See above.
     */
    public abstract int getSecondCount();

    /**
     * Get third places count.
     *
     * @return See above.
     */
    public abstract int getThirdCount();

    /**
     * Get fourth places count.
     *
     * @return See above.
     */
    public abstract int getFourthCount();

    /**
     * Get points.
     *
     * @return Points scored.
     */
    public abstract int getPoints();
}
