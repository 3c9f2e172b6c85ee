/*
 * Adds a break-contract button to the contract view and, when the entry is allowed in the
 * session's year, a checkbox row in the inherited table. The constructor builds the layout after
 * super has run, because the layout reads the inherited entry, widgets, stage and table. Pressing
 * the button calls breakContract, which shows either a confirmation dialog or a refusal message.
 * The checkbox writes its changes straight to the transfer storage.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.career.budget.CareerBudget;
import app.league.season.SeasonSession;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;

public class BreakContractScreen extends ViewContractScreen {

    private SeasonSession season;

    public BreakContractScreen(SeasonSession season, StandingEntry contract) {
        super(season, contract);
        // Kept here so the button, dialog and checkbox listeners can reach the session.
        this.season = season;
        // Must follow the field assignment, since buildLayout calls season.getYear().
        buildLayout();
    }

    private void breakContract() {
        // When the entry is not valid, the else branch shows the competition-day refusal instead
        // of a confirmation.
        if (season.isContractValid(entry)) {
            String text = translate("AreYouSureToBreakContract");
            CareerBudget store = season.getSeasonStore();
            // The penalty sentence and its amount from computeScore are appended only when the
            // entry is not penalty exempt.
            if (!store.isPenaltyExempt(entry)) {
                text += "\r\n" + translate("YouWillBePunishedForContractBreak") + " " + NumberFormatter.formatScc(store.computeScore(entry)) + ".";
            }
            // The break is applied only in onAttach, which the one-button dialog triggers, not
            // when the button is pressed.
            TargetListener action = new TargetListener() {
                @Override
                public void onAttach() {
                    season.applySeasonRule(entry);
                    returnToMenu();
                }
            };
            showPopup(widgets.createOneButtonDialog(text, action));
        }
        else {
            showPopup(widgets.createDialogWithText(translate("CannotBreakContractInCompetitionDay")));
        }
    }

    private void buildLayout() {
        // create break contract button
        Actor button = widgets.createDefaultTextButton(translate("BreakContract"));
        EnabledClickListener send = new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                breakContract();
            }
        };
        button.addListener(send);
        button.setBounds(900, 300,820, 80);
        stage.addActor(button);
        // create checkbox
        if (entry.isAllowedAt(season.getYear())) {
            CheckBox checkbox = widgets.createOrangeCheckBox("");
            checkbox.align(Align.left);
            checkbox.setSize(50,50);
            // Checked shows the entry as not finished. The listener is added afterwards, so this
            // initial setChecked does not toggle the storage.
            if (!entry.isFinished()) checkbox.setChecked(true);
            checkbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    // Each change flips the finished flag once, so the box state and the stored
                    // flag stay opposite.
                    season.getTransferStore().getStorage().toggleFinished(entry);
                }
            });
            table.row().height(50).padTop(10);
            table.add(widgets.createAlignedColoredNormalLabel(translate("JuniorStartsEnabled") + ": ", WidgetFactory.whiteColor, Align.right));
            table.add(checkbox).align(Align.left).width(50).padLeft(20);
        }
    }
}
