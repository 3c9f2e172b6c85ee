/*
 * Standings for the secondary series of the career's leagues, with the birth-country column
 * instead of clubs. The first navigation button opens the country ranking for the selected year,
 * and the third opens the season tournament screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.results;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.CountryRankingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.SeasonTournamentScreen;

public class SeasonStandingsScreen extends AbstractStandingsScreen {

    public SeasonStandingsScreen(CareerManager careerManager, int lastSeason) {
        // false makes the base class show translated countries rather than club names.
        super(careerManager, lastSeason, careerManager.getLeagues().getSecondarySeries(), false);
    }

    @Override
    protected BaseCareerScreen createTournamentScreen(int selectedYear) {
        return new SeasonTournamentScreen(career, selectedYear);
    }

    @Override
    protected BaseCareerScreen createRankingScreen(int selectedYear) {
        return new CountryRankingScreen(career, selectedYear);
    }
}
