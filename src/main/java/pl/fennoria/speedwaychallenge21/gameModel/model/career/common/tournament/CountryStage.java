package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;
import java.util.Collections;

import app.league.RiderPool;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class CountryStage extends PlayoffStage {
    private CountryChampionship championship;

    public CountryStage(int startRound,
                        CountryChampionship championship) {
        super(startRound, championship);
        this.championship = championship;
    }

    /**
     * Choose the riders which would qualify for this stage.
     *
     * @param rBook       Pool to choose riders from.
     * @param juniorOnly  If true, only junior riders are taken.
     * @param country     Country to choose riders from.
     * @param totalRiders Number of riders to qualify.
     */
    public void fillQualifiers(RiderPool rBook, boolean juniorOnly, Country country, int totalRiders) {
        int toSortCount;
        ArrayList<Rider> retrievedRiders;
        if (juniorOnly) {
            // In junior mode the pool is asked for the riders eligible in the year of the first
            // round. Otherwise every rider of the country is taken.
            toSortCount = getRound(getCurrentRoundType(), 1).getEnvironment().getYear();
            retrievedRiders = rBook.getRidersFor(country, toSortCount);
        } else {
            retrievedRiders = rBook.getRidersByCountry(country);
        }
        // Sorting happens before the cut, so the first totalRiders riders after sorting qualify.
        Collections.sort(retrievedRiders, Rider.reverseProgressOrder);
        // The array always has totalRiders slots. With fewer riders the tail stays null; for
        // example, 16 slots and 12 riders leave indexes 12 to 15 null.
        teams = new Rider[totalRiders];
        int effectLimit = totalRiders;
        if (effectLimit > retrievedRiders.size()) effectLimit = retrievedRiders.size();
        for (int i = 0; i < effectLimit; i++) {
            teams[i] = retrievedRiders.get(i);
        }
    }

    public CountryChampionship getChampionship() {
        return championship;
    }
}
