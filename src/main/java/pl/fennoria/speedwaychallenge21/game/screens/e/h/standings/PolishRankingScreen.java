/*
 * Fills in the TournamentResultsScreen hooks for a helmet championship and keeps that
 * championship, so the year-change screen and both tab screens receive the same one. Its rider
 * column is a club column that lists each rider's team in a Polish league.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import app.league.LeagueTeam;
import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.TeamTournamentStandingsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.CupTournamentScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;

public class PolishRankingScreen extends TournamentResultsScreen {

    /**
     * Held so createForRound and the tab hooks can pass it on; the club lookup below does not read
     * it.
     */
    private final HelmetChampionship championship;

    public PolishRankingScreen(CareerManager career, int year, HelmetChampionship championship) {
        super(career, year, championship);
        this.championship = championship;
    }

    @Override
    protected TournamentResultsScreen createForRound(int newYear) {
        return new PolishRankingScreen(career, newYear, championship);
    }

    @Override
    protected BaseCareerScreen createSecondTabScreen(int year) {
        return new CupTournamentScreen(career, year, championship);
    }

    @Override
    protected BaseCareerScreen createFirstTabScreen(int year) {
        return new TeamTournamentStandingsScreen(career, year, championship);
    }

    @Override
    protected String getCountryHeader() {
        return translate("Club");
    }

    @Override
    protected String getCountryName(Rider rider) {
            // Walks the contacts in index order and returns the short name of the first LeagueTeam
            // whose league's country is Country.Poland, whatever country the championship itself
            // has. Non-league teams are skipped. No contacts, or no Polish league team, gives " -
            // ".
            if (rider.hasContacts()) {
                for (int i = 0; i < rider.getContactCount(); i++) {
                    Team c = rider.getContact(i);
                    if (c instanceof LeagueTeam) {
                        LeagueTeam t = (LeagueTeam) c;
                        if (t.getLeague().getCountry() == Country.Poland) {
                            return t.getShortName();
                        }
                    }
                }
            }
            return " - ";
        }
}
