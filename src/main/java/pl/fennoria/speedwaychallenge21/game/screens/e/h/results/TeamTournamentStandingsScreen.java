/*
 * Club-column standings for one helmet championship. The screen keeps its own typed reference to
 * it, so both navigation targets receive it with the selected year. The first button opens the
 * Polish ranking and the third opens the cup tournament screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.results;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.PolishRankingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.CupTournamentScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;

public class TeamTournamentStandingsScreen extends AbstractStandingsScreen {
    /**
     * Same object passed to the base class, kept here because the base field is private and typed
     * as TournamentSeries2.
     */
    private final HelmetChampionship tournament;

    public TeamTournamentStandingsScreen(CareerManager careerManager, int lastSeason, HelmetChampionship tournament) {
        super(careerManager, lastSeason, tournament, true);
        this.tournament = tournament;
    }

    @Override
    protected BaseCareerScreen createTournamentScreen(int selectedYear) {
        return new CupTournamentScreen(career, selectedYear, tournament);
    }

    @Override
    protected BaseCareerScreen createRankingScreen(int selectedYear) {
        return new PolishRankingScreen(career, selectedYear, tournament);
    }
}
