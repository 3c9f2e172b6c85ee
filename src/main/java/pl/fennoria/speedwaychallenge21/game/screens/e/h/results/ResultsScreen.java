package pl.fennoria.speedwaychallenge21.game.screens.e.h.results;

import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.NationsTournamentScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.PlayoffResultsScreen;
import app.league.season.CareerManager;

/**
 * Standings for the playoff tournament. Its overview tab opens PlayoffResultsScreen and its stats
 * tab opens NationsTournamentScreen, each for the requested year.
 */
public class ResultsScreen extends AbstractStandingsScreen {

    public ResultsScreen(CareerManager career, int year) {
        super(career, year, career.getPlayoffs().getTournament(),false);
    }

    @Override
    protected BaseCareerScreen createOverviewScreen(int year) {
        return new PlayoffResultsScreen(career, year);
    }

    @Override
    protected BaseCareerScreen createStatsScreen(int year) {
        return new NationsTournamentScreen(career, year);
    }

}
