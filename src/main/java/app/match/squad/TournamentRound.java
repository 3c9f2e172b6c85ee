/*
 * Base for play-off rounds of a PlayoffStage. Each round knows its RoundType and the stage it
 * belongs to. When the stage is currently at this round's type, getStandings deals the stage's
 * riders into groups by stride. Otherwise it merges two groups from the previous round type. A
 * round counts as completed only when its type is Final.
 */
package app.match.squad;

import java.util.ArrayList;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.PlayoffStage;

/**
 * Runda w rozgrywkach play-off
 */
public abstract class TournamentRound extends TournamentRound2 {
    protected RoundType roundType;
    private PlayoffStage tournament;

    protected TournamentRound(IndividualRace race, TrackInfo track, GameDate date, RoundType type, PlayoffStage tournament) {
        super(race, track, date, tournament);
        roundType = type;
        this.tournament = tournament;
    }

    /**
     * Deals the stage's riders round-robin across n groups and takes rules.getPosition() of them
     * for this group. For example, with n = 4, id = 2 and 3 riders, the indices are 1, 5 and 9.
     * Indices past the end are skipped. An id outside 1..n logs a warning and returns an empty
     * list.
     */
    private ArrayList<Rider> selectFirstRoundTeams() {
        int n = tournament.getRoundCount2();
        int id = tournament.getRoundNumber(this);
        int riderCount = rules.getPosition();
        Rider[] competitors = tournament.getTeams();
        ArrayList<Rider> selected = new ArrayList<Rider>();

        if (id > 0 && id <= n) {
            for (int i = 0; i < riderCount; ++i) {
                int riderId = i * n + id - 1;
                if (riderId < competitors.length) {
                    selected.add(competitors[riderId]);
                }
            }
        } else {
            Log.warn("Wrong first round competition no: " + id);
        }

        return selected;
    }

    @Override
    public boolean isCompleted() {
        return roundType == RoundType.Final;
    }

    public RoundType getRoundType() {
        return roundType;
    }

    /**
     * Round k merges groups 2k-1 and 2k of the previous round type, for example round 3 reads
     * groups 5 and 6. Each group gives front riders. Group 2 is inserted into group 1's list at
     * index min(front - back, size of group 1). With front 4 and back 2, the order is A1, A2, all
     * of group 2, then A3, A4. A negative front - back makes addAll throw.
     */
    protected ArrayList<Rider> pairTeams() {
        int front = rules.getPosition() / 2;
        int back = rules.getWindow() / 2;
        RoundType previousType = roundType.previous();
        int id1 = (tournament.getRoundNumber(this) - 1) * 2 + 1;
        int id2 = id1 + 1;

        ArrayList<Rider> t1 = tournament.getRoundCompetitors(previousType, id1, front);
        ArrayList<Rider> t2 = tournament.getRoundCompetitors(previousType, id2, front);
        ArrayList<Rider> competitors = new ArrayList<Rider>();

        competitors.addAll(t1);
        competitors.addAll(t1.size() > front - back ? front - back : t1.size(), t2);

        return competitors;
    }

    @Override
    public ArrayList<Rider> getStandings() {
        if (tournament.getCurrentRoundType() == roundType) {
            return selectFirstRoundTeams();
        } else {
            return pairTeams();
        }
    }
}
