/*
 * Career menu screen that extends the season screen with three 145-pixel action buttons and a
 * tutorial overlay. buildLayout creates the buttons after the base layout. Each call to
 * refreshTitle then recomputes their checked state and whether they are visible, so buildLayout
 * must have run before the first refreshTitle. The two outer buttons open a TransitionScreen in
 * mode 0 or 1, and the center one opens the contracts screen. onStepChanged walks the tutorial by
 * lifting one widget above the overlay per step. Refusing a competition shows a fine warning and
 * then applies the match result to the career model.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.SeasonSession;
import app.match.squad.TeamMatchRound;
import renlenex.rider.gear.Racer;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.selection.rows.RowItem;
import pl.fennoria.speedwaychallenge21.game.screens.loading.TransitionScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;

/**
 * Career menu screen built on {@link SeasonScreen}. It adds three action buttons:
 * two open a {@link TransitionScreen} (modes 0 and 1), the center one opens the
 * contracts screen.
 */
public class CareerMenuScreen extends SeasonScreen {

    private Button leftButton;
    private Button centerButton;
    private Button rightButton;
    private final SeasonSession careerModel;

    public CareerMenuScreen(PlayerCareerTables database, SeasonSession career) {
        super(database, career);
        careerModel = career;

        // The overlay is built only while the profile lacks bonus A. Tutorial step 15 unlocks it,
        // so once the tutorial is finished later instances skip the overlay.
        if (!game.getDeviceInfo().getProfile().hasBonusA()) {
            buildOverlay();
        }
    }

    private void onLeftButtonTouched(InputEvent event, float x, float y, int pointer, int button) {
        if (canInteract()) {
            // Mode 0 here and mode 1 in the right-button handler are the only difference between
            // the two transition paths. Both do nothing while canInteract is false.
            changeScreen(new TransitionScreen(careerModel, 0));
        }
    }

    private void onCenterButtonTouched(InputEvent event, float x, float y, int pointer, int button) {
        if (canInteract()) {
            openContractsScreen();
        }
    }

    private void onRightButtonTouched(InputEvent event, float x, float y, int pointer, int button) {
        if (canInteract()) {
            changeScreen(new TransitionScreen(careerModel, 1));
        }
    }

    private void createLeftButton() {
        leftButton = assets.bikeSetupButton();
        // All three buttons share y 92 and a 145×145 size, spaced 150 pixels apart: center at 847,
        // left at 997 and right at 1147.
        leftButton.setBounds(997, 92, 145, 145);
        leftButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The base listener's touchUp runs before the screen handler, so its own handling
                // happens first.
                super.touchUp(event, x, y, pointer, button);
                onLeftButtonTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(leftButton);
    }

    private void createCenterButton() {
        centerButton = assets.contractButton();
        centerButton.setBounds(847, 92, 145, 145);
        centerButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onCenterButtonTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(centerButton);
    }

    private void createRightButton() {
        rightButton = assets.riderButton();
        rightButton.setBounds(1147, 92, 145, 145);
        rightButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRightButtonTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(rightButton);
    }

    private void openContractsScreen() {
        changeScreen(new ContractsScreen(careerModel));
    }

    private void refreshLeftButtonState() {
        // The checked state is the inverse of isDry: a dry bike leaves the button unchecked.
        if (careerModel.getPlayer().getBike().isDry()) {
            leftButton.setChecked(false);
        } else {
            leftButton.setChecked(true);
        }
    }

    private void updateButtonVisibility() {
        // A null default competition counts as "no heat started". The buttons then show only if
        // the player is also not in a section of a cloned environment. For example, a null session
        // with the player outside any section makes all four buttons visible, including the
        // inherited continue button.
        Session session = careerModel.createDefaultCompetition();
        boolean visible = !(session != null && session.hasHeatStarted())
                && !careerModel.getPlayer().isInSection(careerModel.cloneEnvironment());
        leftButton.setVisible(visible);
        rightButton.setVisible(visible);
        centerButton.setVisible(visible);
        continueButton.setVisible(visible);
    }

    private void refreshCenterButtonState() {
        // The button is checked whenever at least one transfer contract is active (count 1 or
        // more), and unchecked at 0. showPendingDialog tests the same count.
        if (careerModel.getTransferStore().getStorage().getActiveCount() > 0) {
            centerButton.setChecked(true);
        } else {
            centerButton.setChecked(false);
        }
    }

    private void refreshRightButtonState() {
        if (careerModel.getPlayer().isPlayerControlled()) {
            rightButton.setChecked(false);
        } else {
            rightButton.setChecked(true);
        }
    }

    @Override
    protected String getCompetitionKey() {
        return translate("AreYouSureToExitCareerMode");
    }

    @Override
    protected String getStepText(int step) {
        return background.tutorialMainMenuPlayer(step);
    }

    @Override
    Session findSelectedCompetition(List<RowItem> groupList) {
        // Returns the first row whose findItemMatching yields a competition for the player's
        // racer. Returns null for an empty list or when no row matches.
        Racer racer = careerModel.getPlayer();
        for (RowItem item : groupList.getItems()) {
            Session competition = item.findItemMatching(racer);
            if (competition != null) {
                return competition;
            }
        }
        return null;
    }

    @Override
    protected boolean isDemoMode() {
        return game.isAdFree();
    }

    @Override
    protected void onStepChanged(int step) {
        // Both levels are taken from the overlay once, before any change. With the overlay at z
        // 10, raised is 11 and lowered is 9. Each step pushes the previous step's widget back
        // under the overlay and lifts the next one above it. Steps outside 2–15 change nothing.
        int raised = overlayWindow.getZIndex() + 1;
        int lowered = overlayWindow.getZIndex() - 1;

        switch (step) {
            case 2:
                navButton.setZIndex(raised);
                return;

            case 3:
                navButton.setZIndex(lowered);
                calendarWindow.setZIndex(raised);
                listScrollPane.setZIndex(raised);
                emptyLabel.setZIndex(raised);
                return;

            case 4:
                emptyLabel.setZIndex(lowered);
                listScrollPane.setZIndex(lowered);
                calendarWindow.setZIndex(lowered);
                progressBar.setZIndex(raised);
                // toFront is used here instead of the raised level. Step 5 puts this button back
                // to the lowered level.
                messagesButton.toFront();
                return;

            case 5:
                messagesButton.setZIndex(lowered);
                settingsButton.setZIndex(raised);
                return;

            case 6:
                settingsButton.setZIndex(lowered);
                calendarButton.setZIndex(raised);
                return;

            case 7:
                calendarButton.setZIndex(lowered);
                trackButton.setZIndex(raised);
                return;

            case 8:
                trackButton.setZIndex(lowered);
                continueButton.setZIndex(raised);
                return;

            case 9:
                continueButton.setZIndex(lowered);
                centerButton.setZIndex(raised);
                return;

            case 10:
                centerButton.setZIndex(lowered);
                leftButton.setZIndex(raised);
                return;

            case 11:
                leftButton.setZIndex(lowered);
                rightButton.setZIndex(raised);
                return;

            case 12:
                rightButton.setZIndex(lowered);
                updateButton.setZIndex(raised);
                // The update button is visible only during step 12 and is hidden again at step 13.
                updateButton.setVisible(true);
                return;

            case 13:
                updateButton.setVisible(false);
                updateButton.setZIndex(lowered);
                nextButton.setZIndex(raised);
                return;

            case 14:
                nextButton.setZIndex(lowered);
                return;

            case 15:
                // Step 15 matches getTotalSteps and ends the tutorial. Unlocking bonus A stops the
                // constructor from rebuilding the overlay later.
                hideOverlay();
                game.getDeviceInfo().unlockBonusA();
                return;
        }
    }

    @Override
    void refreshTitle() {
        // The base refresh runs first, then the three checked states, and finally visibility,
        // which also covers the continue button.
        super.refreshTitle();
        refreshCenterButtonState();
        refreshRightButtonState();
        refreshLeftButtonState();
        updateButtonVisibility();
    }

    @Override
    void buildLayout() {
        // The buttons are added to the stage after the base layout's actors, so they draw above
        // them.
        super.buildLayout();
        createLeftButton();
        createRightButton();
        createCenterButton();
    }

    @Override
    void onCompetitionSelected(Session session) {
        // The message is built from up to three lines separated by "\r\n". The first is an extra
        // junior warning, added only for a TeamMatchRound in its final phase. Then come the
        // refusal question and a fine line showing the season store's penalty for this session,
        // formatted by formatScc.
        String message = "";

        if (session instanceof TeamMatchRound && ((TeamMatchRound) session).isFinalPhase()) {
            message += translate("AreYouSureToRefuseJuniorStart") + "\r\n";
        }

        message += translate("AreYouSureToRefuseStart") + "\r\n";
        int scc = careerModel.getSeasonStore().getPenaltyAmount(session);
        String formatted = NumberFormatter.formatScc(scc);
        message += translate("YouWillBeFined") + " " + formatted + ".";

        // The listener carries the session as its target. On confirmation it applies the match
        // result before refreshing the season list, so the list reflects the new result. It then
        // starts the score animation and updates the unread check.
        showPopup(widgets.createOneButtonDialog(message, new TargetListener(session) {
            @Override
            public void onAttach() {
                super.onAttach();
                Session session = (Session) getTarget();
                careerModel.applyMatchResult(session);
                refreshSeasonList();
                startScoreAnimation();
                updateUnreadCheck();
            }
        }));
    }

    @Override
    boolean showPendingDialog() {
        // Returns false with no dialog when no contract is active. Otherwise it shows a one-button
        // dialog whose "Show" action opens the contracts screen, and returns true.
        if (careerModel.getTransferStore().getStorage().getActiveCount() <= 0) {
            return false;
        } else {
            String message = translate("YouHavePendingContracts");
            String[] buttons = {translate("Show")};
            TargetListener[] listeners = {new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    openContractsScreen();
                }
            }};
            showPopup(widgets.createDefaultChoiceDialog(message, buttons, listeners));
            return true;
        }
    }

    @Override
    protected int getTotalSteps() {
        return 15;
    }
}
