package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;
import java.util.Random;

import app.league.RiderPool;
import app.league.TrackCatalog;
import app.logging.Log;
import app.match.squad.CountryChampionshipRound;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

/**
 * Set of {@link CountryChampionship} instances and their competitions.
 */
public abstract class TournamentSeries {
    /**
     * Set of championships within this series.
     */
    protected ArrayList<CountryChampionship> championships;

    /**
     * Create competitions of the stage.
     *
     * @param seasonNumber  Season number.
     * @param gen           Generator used.
     * @param trackCatalog  Track source.
     * @return Created rounds; an empty list if creation fails.
     */
    public ArrayList<CountryChampionshipRound> createCompetitions(int seasonNumber,
                                                                  Random gen,
                                                                  TrackCatalog trackCatalog) {
        ArrayList<CountryChampionshipRound> result = new ArrayList<>();
        // Any Exception, including SQLiteGdxException from buildCompetitions, is logged and
        // swallowed. Callers only see the returned list.
        try {
            ArrayList<CountryChampionshipRound> competitions =
                    buildCompetitions(seasonNumber, gen, trackCatalog);
            for (CountryChampionshipRound competition : competitions) {
                // Each round is initialized before its stage receives it. If a later one throws,
                // rounds handled earlier stay on their stages and in the result.
                initCompetition(competition);
                competition.getStage().addRound(competition);
                result.add(competition);
            }
        } catch (Exception e) {
            Log.error("Unable to crate country competitions", e);
        }
        return result;
    }

    public void fillStage(int associatedHeats,
                          CountryChampionship cChampionship,
                          RiderPool rBook) {
        // The cast assumes the stage found is a CountryStage; any other type throws
        // ClassCastException.
        CountryStage currentStage = (CountryStage) cChampionship.findStage(associatedHeats);
        IndividualRace context = cChampionship.getContext();
        // Example: position 4 times 3 stage rounds requires 12 riders. A result of zero or less
        // skips filling and leaves the stage untouched.
        int totalRiders = context.getPosition() * currentStage.getRoundCount2();
        if (totalRiders > 0) {
            currentStage.fillQualifiers(rBook,
                    context.isFinalPhase(),
                    cChampionship.getCountry(),
                    totalRiders);
        }
    }

    /**
     * Create a stage for each championship.
     *
     * @param stageRounds Value passed to each new stage.
     */
    public void createStages(int stageRounds) {
        for (CountryChampionship championship : championships) {
            // Each call adds one more stage to every championship, so calling twice adds two.
            championship.addStage(new CountryStage(stageRounds, championship));
        }
    }

    /**
     * Find a championship by its association index.
     *
     * @param index Index to search by.
     * @return Corresponding championship or {@code null}.
     */
    public CountryChampionship findChampionship(int index) {
        for (CountryChampionship championship : championships) {
            // The first championship with a matching index is returned.
            if (championship.getIndex() == index) return championship;
        }
        return null;
    }

    /**
     * Get the set of championships managed by this TournamentSeries.
     *
     * @return See above.
     */
    public ArrayList<CountryChampionship> getChampionships() {
        // This returns the list itself, so changes to it affect the series.
        return championships;
    }

    /**
     * Get the date of the first round of a stage.
     *
     * @param round       Stage to look up.
     * @param context     Championship containing the stage.
     * @return Date of the first round of the stage, or {@code null} if there is no such stage.
     */
    public GameDate getStandings(int round, CountryChampionship context) {
        TournamentStage stage = context.findStage(round);
        if (stage != null) {
            return stage.getFirstRound().getEnvironment();
        }
        return null;
    }

    /**
     * Find the championship of the specified country from the series.
     *
     * @param country     Country to search by.
     * @param forJuniors  Whether the championship is for juniors.
     * @return See above.
     */
    public CountryChampionship findCountryChampionship(Country country, boolean forJuniors) {
        for (CountryChampionship championship : championships) {
            // Country and junior flag must both match, so junior and senior championships of one
            // country are looked up separately.
            if (championship.getCountry() == country &&
                    championship.isJunior() == forJuniors) return championship;
        }
        return null;
    }

    /**
     * Apply the results of the given stage of every championship.
     *
     * @param rCount      Stage to process.
     * @param riderBook   Rider pool.
     */
    public void applyStageResults(int rCount, RiderPool riderBook) {
        CountryStage stage;
        for (CountryChampionship cChampionship : championships) {
            // The cast works as in fillStage. A championship with no stage for rCount passes null
            // to applyStage.
            stage = (CountryStage) cChampionship.findStage(rCount);
            applyStage(stage, riderBook);
        }
    }

    public ArrayList<CountryChampionship> getChampionshipsForRider(int season, Rider rider) {
        ArrayList<CountryChampionship> result = new ArrayList<>();
        for (Integer dId : getChampionshipIds(season, rider.getNumber())) {
            // An ID with no matching championship adds null to the result.
            result.add(findChampionship(dId));
        }
        return result;
    }

    /**
     * Build competitions.
     *
     * @param number        Value passed from {@link #createCompetitions}.
     * @param gen           Generator used.
     * @param trackCatalog  Track source.
     * @return New competitions.
     */
    protected abstract ArrayList<CountryChampionshipRound> buildCompetitions(int number, Random gen, TrackCatalog trackCatalog) throws SQLiteGdxException;

    /**
     * Update results of a stage.
     *
     * @param stage     Stage to process.
     * @param riderBook Riders to process.
     */
    protected abstract void applyStage(CountryStage stage, RiderPool riderBook);

    /**
     * Initialize a CountryChampionshipRound for further processing.
     *
     * @param instance CountryChampionshipRound to be initialized.
     */
    protected abstract void initCompetition(CountryChampionshipRound instance);

    /**
     * Get the IDs of the championships in this series where a rider can compete.
     *
     * @param riderNumber Number of rider.
     * @param season      Season to probe.
     * @return Set of championship IDs.
     */
    protected abstract ArrayList<Integer> getChampionshipIds(int season, int riderNumber);

    public abstract ArrayList<CountryChampionshipRound> runCompetitions(int season,
                                                                        TrackCatalog trackCatalog,
                                                                        RiderPool rBook) throws SQLiteGdxException;

    public abstract void finishChampionship(int pointsLimit, CountryChampionship context);

    public abstract int computeRank(int pScore, int firstScore, int timeValue);
}
