package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;
import java.util.Collections;

import app.league.RiderPool;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class QualificationStage extends PlayoffStage {
    public QualificationStage(WorldQualifications context, int rounds) {
        super(rounds, context);
    }

    /**
     * Choose the riders which would qualify for this stage.
     *
     * @param rBook     Pool to choose riders from.
     * @param excluded  Riders previously qualified in other stages.
     */
    public void fillRemaining(RiderPool rBook,
                              ArrayList<Rider> excluded) {
        // This uses the same slot count rule as CountryStage: position times stage rounds.
        int qualifiersCount = getSeries().getContext().getPosition() * getRoundCount2();
        ArrayList<Rider> result = rBook.getAllRiders();
        // removeAll matches by equals, so riders in excluded never qualify here.
        result.removeAll(excluded);
        Collections.sort(result, Rider.reverseProgressOrder);
        // Slots stay null when fewer riders remain than qualifiersCount.
        teams = new Rider[qualifiersCount];
        int effectLimit = qualifiersCount;
        if (effectLimit > result.size()) effectLimit = result.size();
        for (int i = 0; i < effectLimit; i++) {
            teams[i] = result.get(i);
        }
    }
}
