/*
 * Final standings of the world championship stage. Riders are placed with setRiderAt, then
 * computePlaces sums each rider's per-round value from every WorldChampionshipRound and ranks by
 * that sum, writing 1-based places into positions indexed like teams. getTopRiders reads leading
 * slots of teams in stored order, not the computed places.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;

import app.match.squad.WorldChampionshipRound;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class Standings extends TournamentStage {
    /**
     * Calculated scores of the riders, indexed like {@code teams}.
     */
    private int[] scores;

    public Standings(WorldChampionship sharedContext, int roundCount) {
        super(roundCount, sharedContext);
    }

    /**
     * A rider not found in teams scores 0.
     */
    private int getRiderScore(Rider rider) {
        int position = indexOfTeam(rider);
        if (position != -1) return scores[position];
        return 0;
    }

    @Override
    public void computePlaces() {
        scores = new int[teams.length];
        for (RaceRanking rRanking : rounds) {
            WorldChampionshipRound wcRanking = (WorldChampionshipRound) rRanking;
            for (int i = 0; i < teams.length; i++) {
                Rider rider = teams[i];
                // Sums what each round reports for the rider, so a higher total ranks higher.
                scores[i] += wcRanking.getPosition(rider);
            }
        }

        // Insertion sort by score, highest first; ties keep their order.
        ArrayList<Rider> newRiders = new ArrayList<>();
        // teams[0] is read unconditionally, so teams must hold at least one slot.
        newRiders.add(teams[0]);

        for (int i = 1; i < teams.length; i++) {
            Rider rider = teams[i];
            boolean inserted = false;

            int riderScore = getRiderScore(rider);

            // A rider goes before the first one with a strictly lower score, so ties keep teams
            // order; scores 5, 7, 7 give the order second, third, first.
            for (int j = 0; j < newRiders.size(); j++) {
                if (riderScore > getRiderScore(newRiders.get(j))) {
                    newRiders.add(j, rider);
                    inserted = true;
                    break;
                }
            }
            if (!inserted) {
                newRiders.add(rider);
            }
        }

        positions = new int[teams.length];

        // After this loop positions[i] holds the place of teams[i].
        for (int i = 0; i < newRiders.size(); i++) {
            int selectionIndex = indexOfTeam(newRiders.get(i));
            positions[selectionIndex] = i + 1;
        }
    }

    /**
     * The first call allocates 18 slots for both arrays; position is 1-based.
     */
    public void setRiderAt(Rider rider, int position) {
        if (teams == null) {
            teams = new Rider[18];
            positions = new int[18];
        }
        teams[position - 1] = rider;
    }

    public ArrayList<Rider> getTopRiders() {
        ArrayList<Rider> result = new ArrayList<>();
        // Takes the first getPosition minus getWindow slots of teams, skipping empty ones.
        int qualifyingRiders = getSeries().getContext().getPosition() - getSeries().getContext().getWindow();
        for (int i = 0; i < qualifyingRiders; i++) {
            Rider rider = teams[i];
            if (rider != null) {
                result.add(rider);
            }
        }
        return result;
    }
}
