/*
 * Supplies TournamentResultsScreen with the career's secondary league series and with screens for
 * it: a screen of the same kind for another year, and the two season tab screens. Its rider column
 * shows each rider's birth country, translated.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.SeasonStandingsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.SeasonTournamentScreen;
import app.league.season.CareerManager;

public class CountryRankingScreen extends TournamentResultsScreen {

    public CountryRankingScreen(CareerManager career, int year) {
        // Each instance, including those made by createForRound, fetches the secondary series
        // again from the career's leagues.
        super(career, year, career.getLeagues().getSecondarySeries());
    }

    @Override
    protected TournamentResultsScreen createForRound(int newYear) {
        return new CountryRankingScreen(career, newYear);
    }

    @Override
    protected BaseCareerScreen createSecondTabScreen(int year) {
        return new SeasonTournamentScreen(career, year);
    }

    @Override
    protected BaseCareerScreen createFirstTabScreen(int year) {
        return new SeasonStandingsScreen(career, year);
    }

    @Override
    protected String getCountryHeader() {
        return translate("BirthCountry");
    }

    @Override
    protected String getCountryName(Rider rider) {
        // The name() of the rider's country value is used as the translation key.
        return translate(rider.getCountry().name());
    }
}
