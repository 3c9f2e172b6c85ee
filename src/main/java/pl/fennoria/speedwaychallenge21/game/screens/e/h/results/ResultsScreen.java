package pl.fennoria.speedwaychallenge21.game.screens.e.h.results;

import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.NationsTournamentScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.PlayoffResultsScreen;
import app.league.season.CareerManager;

/**
 * Standings for the playoff tournament. Its tournament tab opens PlayoffResultsScreen and its
 * ranking tab opens NationsTournamentScreen, each for the requested year.
 */
public class ResultsScreen extends AbstractStandingsScreen {

    public ResultsScreen(CareerManager career, int year) {
        super(career, year, career.getPlayoffs().getSeries(),false);
    }

    @Override
    protected BaseCareerScreen createTournamentScreen(int year) {
        return new PlayoffResultsScreen(career, year);
    }

    @Override
    protected BaseCareerScreen createRankingScreen(int year) {
        return new NationsTournamentScreen(career, year);
    }

}
