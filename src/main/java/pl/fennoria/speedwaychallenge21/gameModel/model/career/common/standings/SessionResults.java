/*
 * Race log for a world championship round that adds a points array parallel to the riders, filled
 * by rider number.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import app.match.squad.WorldChampionshipRound;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class SessionResults extends RaceLog {
    private WorldChampionshipRound session2;
    private int[] riderPoints;

    public SessionResults(WorldChampionshipRound session) {
        super(session);
        this.session2 = session;
    }

    /**
     * Allocates riderPoints at the riders' length with every value 0, so setResults must run
     * before setRiderPoints.
     */
    @Override
    public void setResults(Rider[] riders, int[] values) {
        super.setResults(riders, values);
        this.riderPoints = new int[riders.length];
    }

    /**
     * Sets points for the first rider with this number. Null slots still advance the index, so the
     * points stay aligned with the riders. Unknown ids change nothing.
     */
    public void setRiderPoints(int riderId, int points) {
        int index = 0;

        for (Rider rider : this.riders) {
            if (rider != null) {
                if (rider.getNumber() == riderId) {
                    this.riderPoints[index] = points;
                    break;
                }
            }
            index++;
        }
    }

    public WorldChampionshipRound getSession2() {
        return session2;
    }

    public int[] getRiderPoints() {
        return riderPoints;
    }
}
