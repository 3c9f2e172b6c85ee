/*
 * Uses the tournament results screen for the career's playoff series, supplying the rebuild for
 * another year, the two tab targets and the country column.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.PlayoffResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ResultsScreen;

public class NationsTournamentScreen extends TournamentResultsScreen {

    public NationsTournamentScreen(CareerManager career, int season) {
        // The tournament is taken from career.getPlayoffs().getSeries() on each construction,
        // including rebuilds for another year.
        super(career, season, career.getPlayoffs().getSeries());
    }

    @Override
    protected TournamentResultsScreen createForRound(int selected) {
        return new NationsTournamentScreen(career, selected);
    }

    @Override
    protected BaseCareerScreen createSecondTabScreen(int selected) {
        return new PlayoffResultsScreen(career, selected);
    }

    @Override
    protected BaseCareerScreen createFirstTabScreen(int selected) {
        return new ResultsScreen(career, selected);
    }

    @Override
    protected String getCountryHeader() {
        return translate("Country");
    }

    @Override
    protected String getCountryName(Rider rider) {
        // Country names are enum names passed through translate.
        return translate(rider.getCountry().name());
    }
}
