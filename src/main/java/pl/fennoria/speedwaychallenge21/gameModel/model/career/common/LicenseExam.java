/*
 * Runs a license exam race for one country. The field is a set of randomly generated riders
 * created on first request, the round count is fixed at 15, and a rider passes by finishing enough
 * heats for the chosen difficulty. It builds on RaceRanking, whose rules, environment and heats
 * fields it reads.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class LicenseExam extends RaceRanking {
    /**
     * Null until getStandings first runs; afterwards the same riders are kept for the whole exam.
     */
    private ArrayList<Rider> players;

    private Country country;

    public LicenseExam(IndividualRace race, TrackInfo trackInfo, GameDate date, Country country) {
        super(race, trackInfo, date, true);

        this.country = country;
    }

    /**
     * Creates one random rider per rules.getPosition(), for this country and the current season,
     * using a fresh Random.
     */
    private ArrayList<Rider> generatePlayers() {
        Random random = new Random();

        ArrayList<Rider> list = new ArrayList<>();

        for (int i = 0; i < rules.getPosition(); i++) {
            Rider rider = PlayersFactory.createRandomPlayer(country, environment.getYear(), random);

            list.add(rider);
        }

        return list;
    }

    public Country getCountry() {
        return country;
    }

    public boolean isPassed(Difficulty difficulty, Rider playerEntry) {
        // Required number of finished heats depends on difficulty
        int min = difficulty == Difficulty.Easy ? 1 : difficulty == Difficulty.Normal ? 2 : 4;

        int count = 0;
        for (Heat heat : heats) {
            // Heats without this rider are skipped rather than counted against them.
            RaceRider rider = heat.findRiderByEntry(playerEntry);

            if (rider != null) {
                RiderState state = rider.getState();

                // Only the four finishing states count. For example, on Normal a rider who
                // finishes two heats and has another state in a third reaches a count of 2 and
                // passes.
                if (state == RiderState.Finish1 || state == RiderState.Finish2 || state == RiderState.Finish3 || state == RiderState.Finish4)
                    count += 1;
            }
        }

        return count >= min;
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("LicenseExam") + " - " + translator.translate(country.name());
    }

    @Override
    protected int randomRating(Random random) {
        return getDistribution().randomSpectators(random, 0, 0.1f);
    }

    @Override
    public ArrayList<Rider> getStandings() {
        if (players == null)
            players = generatePlayers();

        return players;
    }

    @Override
    public int getRoundCount() {
        return 15;
    }

    /**
     * Returns false for every heat number.
     */
    @Override
    public boolean canRunHeat(int number) {
        return false;
    }
}
