/*
 * Standings for the primary series of the career's leagues, with the birth-country column instead
 * of clubs. Its first navigation button opens the individual championship ranking for the selected
 * year, and its third opens the world championship screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.results;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.IndividualChampionshipScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.WorldChampionshipScreen;

public class ChampionshipStandingsScreen extends AbstractStandingsScreen {

    public ChampionshipStandingsScreen(CareerManager careerManager, int lastSeason) {
        // false makes the base class show translated countries rather than club names.
        super(careerManager, lastSeason, careerManager.getLeagues().getPrimarySeries(), false);
    }

    @Override
    protected BaseCareerScreen createTournamentScreen(int selectedYear) {
        return new WorldChampionshipScreen(career, selectedYear);
    }

    @Override
    protected BaseCareerScreen createRankingScreen(int selectedYear) {
        return new IndividualChampionshipScreen(career, selectedYear);
    }
}
