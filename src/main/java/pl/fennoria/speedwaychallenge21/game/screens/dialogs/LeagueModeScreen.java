/*
 * Season hub for the league team mode, extending SeasonScreen with two extra buttons: one opens
 * the lineup editor and the other opens the facilities screen. After each title refresh it sets
 * the buttons' checked highlight from the season manager. It also hides the navigation buttons
 * once the default competition's heat has begun. Picking a competition first checks for a
 * forbidden lineup, which redirects to the lineup editor; otherwise a popup starts the session and
 * moves to the end-of-competition screen. A 14-step tutorial overlay is built until the profile
 * has bonus B, and each step lifts one widget above the overlay.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import app.archive.TargetListener;
import app.league.season.TeamSeasonManager;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.selection.rows.RowItem;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;

public class LeagueModeScreen extends SeasonScreen {

    private Button transferButton;
    private Button exitButton;
    private final TeamSeasonManager careerState;

    public LeagueModeScreen(TeamCareerTables dac, TeamSeasonManager careerState) {
        super(dac, careerState);
        this.careerState = careerState;

        // The tutorial overlay is built only while the profile lacks bonus B; the final tutorial
        // step unlocks it, so later visits skip the overlay.
        if (!game.getDeviceInfo().getProfile().hasBonusB()) {
            buildOverlay();
        }
    }

    /**
     * Despite its name, this button leads to the lineup editor through openExitDialog; it is
     * placed 150 pixels to the right of the transfer button.
     */
    private void addExitButton() {
        exitButton = assets.editLineupButton();
        exitButton.setBounds(997, 92, 145, 145);
        exitButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onExitClicked();
            }
        });
        stage.addActor(exitButton);
    }

    /**
     * Both buttons are 145x145 at y 92; this one sits at x 847 and the exit button at x 997.
     */
    private void addTransferButton() {
        transferButton = assets.userRidersButton();
        transferButton.setBounds(847, 92, 145, 145);
        transferButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onTransferClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(transferButton);
    }

    private void onExitClicked() {
        // Taps are ignored while canInteract is false, so the screen cannot change while the base
        // screen blocks input.
        if (canInteract()) {
            openExitDialog();
            return;
        }
    }

    private void openExitDialog() {
        // The editor is given the shared season manager, so lineup changes made there are seen
        // when this screen refreshes.
        changeScreen(new LineupEditorScreen(this.careerState, false));
    }

    /**
     * The checked state is used as a highlight: the transfer button lights up when the season can
     * be renewed, and the exit button lights up when either squad is invalid.
     */
    private void updateButtonStates() {
        if (this.careerState.canRenewSeason()) {
            transferButton.setChecked(true);
        } else {
            transferButton.setChecked(false);
        }

        if (!this.careerState.isHomeSquadValid() || !this.careerState.isAwaySquadValid()) {
            exitButton.setChecked(true);
        } else {
            exitButton.setChecked(false);
        }
    }

    private void updateVisibility() {
        Session session = this.careerState.createDefaultCompetition();
        // A null default competition counts as unused, so the buttons stay visible when there is
        // no session to check.
        boolean trackUsed = session != null && session.hasHeatStarted();
        if (trackUsed) {
            calendarButton.setVisible(false);
            exitButton.setVisible(false);
            transferButton.setVisible(false);
            continueButton.setVisible(false);
        } else {
            calendarButton.setVisible(true);
            exitButton.setVisible(true);
            transferButton.setVisible(true);
            continueButton.setVisible(true);
        }
    }

    private void onTransferClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (canInteract()) {
            changeScreen(new FacilitiesScreen(this.careerState, careerState.getTeam()));
        }
    }

    @Override
    protected String getCompetitionKey() {
        return this.translate("AreYouSureToExitLeagueMode");
    }

    @Override
    protected String getStepText(int step) {
        return background.tutorialMainMenuTeam(step);
    }

    /**
     * The first row whose item holds a session for the player's team wins; null means no listed
     * row involves that team.
     */
    @Override
    Session findSelectedCompetition(List<RowItem> items) {
        Team myTeam = this.careerState.getTeam();
        for (RowItem item : items.getItems()) {
            Session matchingSession = item.findItemFor(myTeam);
            if (matchingSession != null) {
                return matchingSession;
            }
        }
        return null;
    }

    @Override
    protected boolean isDemoMode() {
        return game.isPurchaseFlowActive();
    }

    @Override
    protected void onStepChanged(int step) {
        // Both targets come from the overlay's z-index as it stands before any reordering in this
        // step. Each step drops the previously highlighted widget to just below the overlay and
        // lifts the next one to just above it, so only the current widget shows through. For
        // example, step 9 moves the continue button under the overlay and brings the transfer
        // button above it.
        int above = overlayWindow.getZIndex() + 1;
        int below = overlayWindow.getZIndex()-1;
        switch (step) {
            case 2: {
                navButton.setZIndex(above);
                break;
            }
            case 3: {
                navButton.setZIndex(below);
                calendarWindow.setZIndex(above);
                listScrollPane.setZIndex(above);
                emptyLabel.setZIndex(above);
                break;
            }
            case 4: {
                emptyLabel.setZIndex(below);
                listScrollPane.setZIndex(below);
                calendarWindow.setZIndex(below);
                progressBar.setZIndex(above);
                // toFront is used for the messages button instead of an index relative to the
                // overlay; step 5 later pushes it back below.
                messagesButton.toFront();
                break;
            }
            case 5: {
                messagesButton.setZIndex(below);
                settingsButton.setZIndex(above);
                break;
            }
            case 6: {
                settingsButton.setZIndex(below);
                calendarButton.setZIndex(above);
                break;
            }
            case 7: {
                calendarButton.setZIndex(below);
                trackButton.setZIndex(above);
                break;
            }
            case 8: {
                trackButton.setZIndex(below);
                continueButton.setZIndex(above);
                break;
            }
            case 9: {
                continueButton.setZIndex(below);
                transferButton.setZIndex(above);
                break;
            }
            case 10: {
                transferButton.setZIndex(below);
                exitButton.setZIndex(above);
                break;
            }
            case 11: {
                exitButton.setZIndex(below);
                updateButton.setZIndex(above);
                // The update button is made visible only for its own step and hidden again at step
                // 12.
                updateButton.setVisible(true);
                break;
            }
            case 12: {
                updateButton.setVisible(false);
                updateButton.setZIndex(below);
                nextButton.setZIndex(above);
                break;
            }
            case 13: {
                nextButton.setZIndex(below);
                break;
            }
            case 14: {
                // The last step removes the overlay and unlocks bonus B, which is the flag the
                // constructor checks before building the overlay.
                hideOverlay();

                game.getDeviceInfo().unlockBonusB();
                break;
            }
        }
    }

    @Override
    protected int getTotalSteps() {
        // This must match the last case handled in onStepChanged, which is step 14 and the one
        // that ends the tutorial.
        return 14;
    }

    @Override
    void refreshTitle() {
        super.refreshTitle();
        // Button highlight and visibility are recomputed on every title refresh, so they follow
        // changes in the season manager.
        updateButtonStates();
        updateVisibility();
    }

    @Override
    void buildLayout() {
        // The base layout is built first, so the two extra buttons are added to the stage after
        // the inherited actors and are drawn over them.
        super.buildLayout();
        addTransferButton();
        addExitButton();
    }

    @Override
    void onCompetitionSelected(final Session selectedSession) {
        // A forbidden lineup takes priority: its popup replaces the start confirmation, and the
        // selection is dropped.
        if (showPendingDialog()) {
            return;
        }

        String autoWithdrawText = this.translate("AreYouSureToRefuseTeamCareerStart");
        // The selected session is passed as the listener's target and read back in onAttach.
        // Confirming starts that session in the season manager before switching to the
        // end-of-competition screen for it.
        this.showPopup(this.widgets.createOneButtonDialog(autoWithdrawText, new TargetListener(selectedSession) {
            @Override
            public void onAttach() {
                super.onAttach();
                final Session session = (Session) getTarget();
                LeagueModeScreen.this.careerState.startSession(session);
                changeScreen(ScreenFactory.createEndCompetitionScreen(LeagueModeScreen.this.careerState, session));
            }
        }));
    }

    @Override
    boolean showPendingDialog() {
        // Returns true only when it has shown the popup, which tells callers such as
        // onCompetitionSelected to stop. The popup's single "Show" choice opens the lineup editor.
        if (this.careerState.hasFixableSquadIssues()) {
            String newsDialogText = this.translate("YouHaveForbiddenLineup");
            this.showPopup(this.widgets.createDefaultChoiceDialog(newsDialogText, new String[]{this.translate("Show")}, new TargetListener[]{new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    openExitDialog();
                }
            }}));
            return true;
        }
        return false;
    }
}
