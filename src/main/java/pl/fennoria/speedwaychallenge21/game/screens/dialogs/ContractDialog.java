/*
 * Presents a contract entry set up by ViewContractScreen and adds refuse and accept buttons, each
 * of which opens a one-button confirmation popup. The constructor passes the session and entry to
 * the superclass before building the buttons, so the inherited widgets, stage and entry already
 * exist when buildLayout runs. Confirming a refusal cancels the transfer. Confirming an acceptance
 * either records a transfer already found as completed, or checks the player's contact count
 * before removing the entry; the paths that finish the action return to the menu.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import app.archive.TargetListener;
import app.league.season.SeasonSession;
import app.league.LeagueTeam;

/*
 * Shows a contract and allows to accept or refuse it
 */

public class ContractDialog extends ViewContractScreen {

    private SeasonSession season;

    public ContractDialog(SeasonSession season, StandingEntry entry) {

        super(season, entry);
        this.season = season;

        buildLayout();
    }

    /**
     * Acceptance checks storage first: if a completed transfer exists for the entry's rider and
     * result, it is added straight away. Otherwise the player's contact count decides the outcome.
     */
    private void showAcceptDialog() {

        showPopup(widgets.createOneButtonDialog(translate("AreYouSureToAcceptContract"), new TargetListener() {
            @Override
            public void onAttach() {

                if (season.getTransferStore().getStorage().findCompleted(ContractDialog.this.entry.getRider(),
                        ContractDialog.this.entry.getResult()) != null) {

                    season.addTransfer(ContractDialog.this.entry);
                    returnToMenu();
                } else {

                    Rider rider = season.getPlayer();
                    int contactCount = rider.getContactCount();

                    // When the entry's rider is a LeagueTeam and the player already has stored
                    // transfers in that team's league, one is subtracted from the count. Example:
                    // a count of 3 with a match in that league becomes 2 and passes the check
                    // below.
                    if (ContractDialog.this.entry.getRider() instanceof LeagueTeam) {

                        LeagueTeam team = (LeagueTeam) ContractDialog.this.entry.getRider();
                        if (season.getTransferStore().getStorage().findByGroup(team.getLeague(), rider).size() > 0)
                            contactCount--;
                    }

                    // Below three, the entry is removed and the menu returns, and the early return
                    // ends the listener. At three or more, a message popup opens and the contract
                    // screen stays up.
                    if (contactCount < 3) {

                        season.removeTransfer(ContractDialog.this.entry);
                        returnToMenu();
                        return;
                    } else
                        showPopup(widgets.createDialogWithText(translate("TooManyContracts")));
                }
            }
        }));
    }


    private void showRefuseDialog() {

        showPopup(widgets.createOneButtonDialog(translate("AreYouSureToRefuseContract"), new TargetListener() {
            @Override
            public void onAttach() {

                season.cancelTransfer(entry);
                returnToMenu();
            }
        }));
    }

    /**
     * Both buttons use absolute stage coordinates, 400 by 80 at y 300, with refuse at x 900 and
     * accept at x 1350. Each listener calls the superclass touchUp before opening its popup, so
     * EnabledClickListener's own handling runs first.
     */
    private void buildLayout() {

        Actor refuseButton = widgets.createDefaultTextButton(translate("RefuseContract"));
        refuseButton.setBounds(900, 300, 400, 80);
        refuseButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                showRefuseDialog();

            }
        });
        stage.addActor(refuseButton);

        Actor acceptButton = widgets.createDefaultTextButton(translate("AcceptContract"));
        acceptButton.setBounds(1350, 300, 400, 80);
        acceptButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                showAcceptDialog();

            }
        });
        stage.addActor(acceptButton);

    }


}
