/*
 * Holds one rider's points for each knockout stage, from pre-quarterfinal to final, plus a bonus
 * value; all start at 0.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;

public class RiderStanding {
    private Rider rider;

    private int preQuarterfinal;
    private int quarterfinal;
    private int semifinal;
    private int finalScore;
    /**
     * Set from outside; TournamentStandings ranks players by it, placing a bonus of 0 or less
     * after every positive bonus.
     */
    private int bonus;

    public RiderStanding(Rider rider) {
        this.rider = rider;
    }

    public int getFinalScore() {
        return finalScore;
    }

    public int getBonus() {
        return bonus;
    }

    public Rider getRider() {
        return rider;
    }

    public int getPreQuarterfinal() {
        return preQuarterfinal;
    }

    public int getQuarterfinal() {
        return quarterfinal;
    }

    public int getSemifinal() {
        return semifinal;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    /**
     * Writes the points into the field for the given round type, replacing any earlier value; any
     * other RoundType is ignored.
     */
    public void setRoundPoints(RoundType type, int points) {
        switch (type) {
            case PreQuarterfinal: {
                this.preQuarterfinal = points;
                break;
            }
            case Quarterfinal: {
                this.quarterfinal = points;
                break;
            }
            case Semifinal: {
                this.semifinal = points;
                break;
            }
            case Final: {
                this.finalScore = points;
                break;
            }
            default:
                break;
        }
    }
}
