/*
 * Fills in the hooks of TournamentResultsScreen for one country championship and keeps that
 * championship, so every screen it creates refers to the same one. The year-change hook and both
 * tab hooks each build a screen for a given year and this championship. The rider column is headed
 * as a club column, and each rider's entry is looked up from their team contacts by country.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ClubTournamentStandingsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.TeamTournamentScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;
import app.league.season.CareerManager;
import app.league.LeagueTeam;

public class ClubRankingScreen extends TournamentResultsScreen {

    /**
     * Kept so the hooks below can pass the championship on and compare its country.
     */
    private final CountryChampionship championship;

    public ClubRankingScreen(CareerManager career, int year, CountryChampionship championship) {
        super(career, year, championship);
        this.championship = championship;
    }

    @Override
    protected TournamentResultsScreen createForRound(int newYear) {
        return new ClubRankingScreen(career, newYear, championship);
    }

    @Override
    protected BaseCareerScreen createSecondTabScreen(int year) {
        return new TeamTournamentScreen(career, year, championship);
    }

    @Override
    protected BaseCareerScreen createFirstTabScreen(int year) {
        return new ClubTournamentStandingsScreen(career, year, championship);
    }

    @Override
    protected String getCountryHeader() {
        return translate("Club");
    }

    @Override
    protected String getCountryName(Rider rider) {
        // Scans the contacts in index order and returns the short name of the first LeagueTeam
        // whose league's country is the championship's country, compared with ==. Contacts of
        // other team types are skipped. A rider with no contacts, or with no matching team, gets "
        // - ".
        if (rider.hasContacts()) {
            for (int i = 0; i < rider.getContactCount(); i++) {
                Team c = rider.getContact(i);
                if (c instanceof LeagueTeam) {
                    LeagueTeam t = (LeagueTeam) c;
                    if (t.getLeague().getCountry() == championship.getCountry()) {
                        return t.getShortName();
                    }
                }
            }
        }
        return " - ";
    }
}
