/*
 * Gathers the placings a rider earned in one season into a list of DescribedItem entries.
 * collectIncome queries the GP, country and helmet tournaments, the country championships of the
 * tournament series, and the season's league divisions, keeping only ranks above 0. The lookups
 * are independent, so their order sets only the order of the returned list. League placings go
 * through the transfer history to choose the rider's team, and riders within 21 also get the stage
 * of the same tier.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;

import app.league.Division;
import app.league.League;
import app.league.Season;
import app.league.TeamDirectory;
import app.league.TransferHistory;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.GpTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries;

public class IncomeCollector {

    private final GpTournament gpTournament;
    private final TournamentSeries tournamentSeries;
    private final CountryTournament countryTournament;
    private final HelmetTournament helmetTournament;

    private final TransferHistory transferHistory;
    private final Season season;
    private final TeamDirectory teamDirectory;

    public IncomeCollector(GpTournament gpTournament, TournamentSeries tournamentSeries, CountryTournament countryTournament, HelmetTournament helmetTournament, Season season, TransferHistory transferHistory, TeamDirectory teamDirectory) {
        this.gpTournament = gpTournament;
        this.tournamentSeries = tournamentSeries;
        this.countryTournament = countryTournament;
        this.helmetTournament = helmetTournament;

        this.season = season;
        this.transferHistory = transferHistory;
        this.teamDirectory = teamDirectory;
    }

    /**
     * One entry per country championship the series lists for the rider that season, skipping
     * those where computeRank gives 0 or less; the list is empty when none qualify.
     */
    private ArrayList<DescribedItem> listBonusSources(int aSeason, Rider rider) {
        ArrayList<DescribedItem> result = new ArrayList<>();
        ArrayList<CountryChampionship> championships = tournamentSeries.getChampionshipsForRider(aSeason, rider);
        for (CountryChampionship championship : championships) {
            int rank = tournamentSeries.computeRank(aSeason, rider.getNumber(), championship.getIndex());
            if (rank > 0) {
                result.add(new RewardEntry(aSeason, rank, championship));
            }
        }
        return result;
    }

    /**
     * Reads place points but labels the entry with the secondary series; it returns null when the
     * rank is 0 or below, so collectIncome can skip it.
     */
    private DescribedItem primaryPrize(int aSeason, int aRiderNumber) {
        int rank = gpTournament.getPlacePoints(aSeason, aRiderNumber);
        return rank > 0 ? new RewardEntry(aSeason, rank, gpTournament.getSecondarySeries()) : null;
    }

    /**
     * Reads the bonus-point rank and labels it with the primary series; it returns null when there
     * is no positive rank.
     */
    private DescribedItem secondaryPrize(int aSeason, int aRiderNumber) {
        int rank = gpTournament.getBonusPoints(aSeason, aRiderNumber);
        return rank > 0 ? new RewardEntry(aSeason, rank, gpTournament.getPrimarySeries()) : null;
    }

    /**
     * Like listBonusSources but keyed by helmet type: one entry per helmet championship with a
     * positive helmet rank.
     */
    private ArrayList<DescribedItem> listPurseSources(int aSeason, Rider rider) {
        ArrayList<DescribedItem> result = new ArrayList<>();
        ArrayList<HelmetChampionship> championships = helmetTournament.getChampionshipsFor(aSeason, rider);
        for (HelmetChampionship championship : championships) {
            int rank = helmetTournament.getHelmetPoints(aSeason, rider.getNumber(), championship.getHelmetType());
            if (rank > 0) {
                result.add(new RewardEntry(aSeason, rank, championship));
            }
        }
        return result;
    }

    /**
     * For every round of every league in the season, takes that round's teams and lets
     * transferHistory.pickAvailableTeam choose one for the rider, then records that team's
     * division rank. A round where no team is chosen adds nothing. A rider within 21 for the
     * season also gets the rank from the league stage whose tier matches the round, if the league
     * has one, so a single round can add two entries.
     */
    private ArrayList<DescribedItem> listTrackSources(int aSeason, Rider rider) {
        ArrayList<DescribedItem> result = new ArrayList<>();

        for (League league : season.getLeagues()) {
            for (RiderStatsEntry round : league.getRounds()) {
                ArrayList<Team> teams = season.getRiders(aSeason, round.getNumber(), teamDirectory);
                // The list is copied into an array because pickAvailableTeam takes one.
                Team team = transferHistory.pickAvailableTeam(aSeason, rider, teams.toArray(new Team[0]));
                if (team != null) {
                    int rank = season.getDivisionRank(aSeason, round.getNumber(), team.getTeamNumber());
                    if (rank > 0) {
                        MatchLabel divisionStatsEntry = new MatchLabel(aSeason, rank, round, team);
                        result.add(divisionStatsEntry);
                    }
                    if (rider.isWithin21Since(aSeason)) {
                        Division stage = league.findStage(round.getTier());
                        if (stage != null) {
                            int stageRank = season.getDivisionRank(aSeason, stage.getNumber(), team.getTeamNumber());
                            if (stageRank > 0) {
                                MatchLabel lastSeasonEntry = new MatchLabel(aSeason, stageRank, stage, team);
                                result.add(lastSeasonEntry);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Country tournament place rank; null when it is 0 or below.
     */
    private DescribedItem tertiaryPrize(int aSeason, int aRiderNumber) {
        int rank = countryTournament.getPlacePoints(aSeason, aRiderNumber);
        return rank > 0 ? new RewardEntry(aSeason, rank, countryTournament.getSeries()) : null;
    }

    /**
     * Result order: GP bonus entry, GP place entry, country tournament entry, helmet entries,
     * championship entries, then league entries. Absent single prizes are skipped rather than
     * stored as null. A rider with only a GP place rank of 3 and one division rank of 2 gets two
     * entries, the GP one first.
     */
    public ArrayList<DescribedItem> collectIncome(int aSeason, Rider rider) {
        ArrayList<DescribedItem> entries = new ArrayList<>();

        int riderNumber = rider.getNumber();

        DescribedItem finalGpPrize = secondaryPrize(aSeason, riderNumber);
        if (finalGpPrize != null) {
            entries.add(finalGpPrize);
        }

        DescribedItem gpPrize = primaryPrize(aSeason, riderNumber);
        if (gpPrize != null) {
            entries.add(gpPrize);
        }

        DescribedItem mmPrize = tertiaryPrize(aSeason, riderNumber);
        if (mmPrize != null) {
            entries.add(mmPrize);
        }

        ArrayList<DescribedItem> helmets = listPurseSources(aSeason, rider);
        entries.addAll(helmets);

        ArrayList<DescribedItem> championships = listBonusSources(aSeason, rider);
        entries.addAll(championships);

        ArrayList<DescribedItem> tracks = listTrackSources(aSeason, rider);
        entries.addAll(tracks);

        return entries;
    }
}
