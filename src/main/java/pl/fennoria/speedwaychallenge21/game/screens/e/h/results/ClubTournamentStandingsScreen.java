/*
 * Club-column standings for one country championship. The screen keeps its own typed reference to
 * the tournament, so that both navigation targets receive it along with the selected year. The
 * first button opens the club ranking and the third opens the team tournament screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.results;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.ClubRankingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.TeamTournamentScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;

public class ClubTournamentStandingsScreen extends AbstractStandingsScreen {
    /**
     * Same object passed to the base class, kept here because the base field is private and typed
     * as TournamentSeries2.
     */
    private final CountryChampionship tournament;

    public ClubTournamentStandingsScreen(CareerManager careerManager, int lastSeason, CountryChampionship tournament) {
        super(careerManager, lastSeason, tournament, true);
        this.tournament = tournament;
    }

    @Override
    protected BaseCareerScreen createTournamentScreen(int selectedYear) {
        return new TeamTournamentScreen(career, selectedYear, tournament);
    }

    @Override
    protected BaseCareerScreen createRankingScreen(int selectedYear) {
        return new ClubRankingScreen(career, selectedYear, tournament);
    }
}
