/*
 * Career rider screen that adds, for riders where hasCompletedLap() is false, a button for signing
 * or proposing a contract. A tap first checks whether the current week falls in a transfer range,
 * then chooses between opening the existing contract, opening a proposal, or showing a popup that
 * explains why an offer cannot be made.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import app.league.season.TeamSeasonManager;
import app.league.League;
import app.league.LeagueTeam;
import app.league.TransferHistory;

public class CareerScreen extends CareerHistoryScreen {
    private TeamSeasonManager career2;

    public CareerScreen(TeamSeasonManager career, Rider rider) {
        super(career, rider);
        career2 = career;

        // The button is only built when the rider has not completed a lap.
        if (!rider.hasCompletedLap()) {
            addContractButton();
        }
    }

    private void addContractButton() {
        Actor button = assets.proposeContractButton();
        button.setBounds(780, 440, 50, 50);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int b) {
                super.touchUp(event, x, y, pointer, b);

                // career here is the constructor parameter captured by the listener, the same
                // object stored in career2.
                TransferHistory transfers = career.getRules();
                int round = career.cloneEnvironment().getWeekOfYear();
                // Outside every transfer range the only result is the "window closed" popup.
                if (transfers.hasRange(round)) {
                    Team team = career2.getTeam();
                    // A rider already in the player's team opens the contract screen for his
                    // completed schedule entry.
                    if (team.hasRider(rider)) {
                        StandingEntry cont = career2.getSeasonSchedule().findCompleted(team, rider);
                        changeScreen(new ContractScreen(career2, cont));
                    } else if (team instanceof LeagueTeam) {

                        League selectedLeague = ((LeagueTeam) team).getLeague();
                        LeagueTeam realTeamInLeague = career2.findRiderTeamInCountry(rider, selectedLeague);
                        boolean firstWindow = transfers.firstRange().contains(round);
                        // true only when the career year is 2021.
                        boolean firstSeason = career.getYear() == 2021;


                        // An offer is allowed when the rider has no team in this league, or in the
                        // first range of any year other than 2021; e.g. a rider with a league team
                        // in the second range is refused.
                        if ((firstWindow && !firstSeason) || realTeamInLeague == null) {
                            // A second offer to the same rider for the same team is refused with a
                            // popup instead of opening a new proposal.
                            if (!career.getSeasonSchedule().hasEntry(rider, team)) {
                                changeScreen(new ProposeContractScreen(career2, rider));
                            } else {
                                showPopup(widgets.createDialogWithText(translate("ContractOfferAlreadySent")));
                            }
                        } else {
                            showPopup(widgets.createDialogWithText(translate("PlayerHasActiveContractWithOtherTeam")));

                        }
                    }

                } else {
                    showPopup(widgets.createDialogWithText(translate("TransferWindowClosed")));
                }
            }
        });

        stage.addActor(button);
    }
}
