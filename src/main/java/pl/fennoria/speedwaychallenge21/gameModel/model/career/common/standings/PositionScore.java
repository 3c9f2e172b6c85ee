package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import app.league.LeagueTeam;

/**
 * Position-only scores for teams.
 */
public class PositionScore extends ScoreBase {
    /**
     * These counters change only through addPlace.
     */
    private int firstPlaces;
    private int secondPlaces;
    private int thirdPlaces;
    private int fourthPlaces;

    public PositionScore(LeagueTeam owner) {
        super(owner);
    }

    /**
     * Get total number of recorded finishes.
     *
     * @return Sum of first, second, third and fourth place counts.
     */
    @Override
    public int getTotal() {
        // All four places count here, unlike RiderScore.getTotal, which leaves out first places.
        return firstPlaces + secondPlaces + thirdPlaces + fourthPlaces;
    }

    @Override
    public int getFirstCount() {
        return firstPlaces;
    }

    @Override
    public int getSecondCount() {
        return secondPlaces;
    }

    @Override
    public int getThirdCount() {
        return thirdPlaces;
    }

    @Override
    public int getFourthCount() {
        return fourthPlaces;
    }

    /**
     * Increment total for a position.
     *
     * @param position Position to count.
     */
    public void addPlace(int position) {
        // Positions other than 1 to 4 are ignored without error, so no counter or total changes.
        switch (position) {
            case 1:
                firstPlaces++;
                break;
            case 2:
                secondPlaces++;
                break;
            case 3:
                thirdPlaces++;
                break;
            case 4:
                fourthPlaces++;
                break;
        }
    }

    /**
     * Get total points accumulated.
     * <b>Not supported in this implementation.</b>
     *
     * @return Always {@code 0}.
     */
    @Override
    public int getPoints() {
        return 0;
    }
}
