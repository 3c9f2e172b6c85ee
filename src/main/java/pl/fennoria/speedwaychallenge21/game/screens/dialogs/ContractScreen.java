/*
 * Adds break and propose buttons to the contract view of one standing entry. Proposing needs the
 * current week to fall in the rules' range and no offer already scheduled for the entry. Breaking
 * needs isContractValid and no pending offer, then asks for confirmation, adding a penalty line
 * outside the off-season. On confirmation it applies the season rule and goes back.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.TeamSeasonManager;
import app.career.finance.ClubFinances;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;

public class ContractScreen extends ViewContractScreen {
    private TeamSeasonManager teamManager;

    public ContractScreen(TeamSeasonManager teamManager, StandingEntry entry) {
        super(teamManager, entry);
        this.teamManager = teamManager;

        buildLayout();
    }

    private void proposeContract() {
        // The week comes from a cloned environment. Outside the rules' range, only the
        // transfer-window message is shown.
        if (career.getRules().hasRange(career.cloneEnvironment().getWeekOfYear())) {
            // An existing schedule entry for this result and rider counts as an offer already
            // sent, so no second proposal screen is opened.
            if (career.getSeasonSchedule().hasEntry(entry.getResult(), entry.getRider())) {
                showPopup(widgets.createDialogWithText(translate("ContractOfferAlreadySent")));
            } else {
                changeScreen(new ProposeContractScreen(teamManager, entry.getResult()));
            }
        } else {
            showPopup(widgets.createDialogWithText(translate("TransferWindowClosed")));
        }
    }

    private void breakContract() {
        // When isContractValid is false, only the competition-day message is shown.
        if (career.isContractValid(entry)) {
            if (career.getSeasonSchedule().hasEntry(entry.getResult(), entry.getRider())) {
                showPopup(widgets.createDialogWithText(translate("ContractOfferAlreadySent")));
            } else {
                String questionText = translate("AreYouSureToBreakContract");
                ClubFinances contracts = teamManager.getClubFinances();

                // The penalty amount from computeScore is appended only outside the off-season. In
                // the off-season the question carries no penalty line.
                if (!contracts.isOffSeason()) {
                    questionText += "\r\n" + translate("YouWillBePunishedForContractBreak") + " " + NumberFormatter.formatScc(contracts.computeScore(entry)) + ".";
                }

                // The season rule is applied only when the dialog's listener fires onAttach, and
                // the screen is left straight after, so the list below shows the change.
                showPopup(widgets.createOneButtonDialog(questionText, new TargetListener() {
                    @Override
                    public void onAttach() {
                        career.applySeasonRule(entry);
                        goBack();
                    }
                }));
            }
        } else {
            showPopup(widgets.createDialogWithText(translate("CannotBreakContractInCompetitionDay")));
        }
    }

    private void buildLayout() {
        // Both buttons sit on the row at y 300, break at x 900 and propose at x 1350, each 400 by
        // 80.
        Actor breakContract = widgets.createDefaultTextButton(translate("BreakContract"));
        breakContract.setBounds(900, 300, 400, 80);
        breakContract.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                breakContract();
            }
        });
        stage.addActor(breakContract);

        Actor proposeContract = widgets.createDefaultTextButton(translate("ProposeContract"));
        proposeContract.setBounds(1350, 300, 400, 80);
        proposeContract.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                proposeContract();
            }
        });
        stage.addActor(proposeContract);
    }
}
