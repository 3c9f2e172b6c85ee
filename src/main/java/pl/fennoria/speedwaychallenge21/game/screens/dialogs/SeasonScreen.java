/*
 * Career hub screen that shows the current game date, the competitions held on that day and a row
 * of buttons leading to other career screens. It also advances the season on a single background
 * thread. onUpdate, reached from the play button, either shows a blocking popup, opens the user's
 * race screen, or submits a season or simulation task. The task's AsyncResult is kept in
 * pendingResult, and render polls it each frame to move the progress bar and, once the task is
 * done, refresh the title, list and unread marker. While a task is pending or tutorial steps
 * remain, canInteract is false and most buttons do nothing. Subclasses supply the tutorial steps,
 * the selected competition, dialog hooks and the demo check.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.util.ArrayList;

import app.archive.TargetListener;
import app.league.season.CareerManager;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ProgressTable;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TutorialStrings;
import pl.fennoria.speedwaychallenge21.game.screens.selection.rows.RowItem;
import pl.fennoria.speedwaychallenge21.game.sqlite.CareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

public abstract class SeasonScreen extends BaseCareerScreen {

    protected Button continueButton;

    protected Button settingsButton;

    protected Button calendarButton;

    protected Button trackButton;

    protected Button nextButton;

    protected Label statusLabel;

    protected Window overlayWindow;

    private Window tapWindow;

    /**
     * Non-null exactly while a background task is running. Only onUpdate sets it and only render
     * clears it, so at most one task is in flight at a time.
     */
    private AsyncResult<Boolean> pendingResult;

    /**
     * Count of tutorial steps shown so far. advanceStep increments it before use, so the first
     * step shown is 1. Nothing here resets it.
     */
    protected int stepCount;

    /**
     * Seconds since the current task was submitted. onUpdate zeroes it and updateProgress adds to
     * it.
     */
    private float elapsed;

    protected ProgressTable progressBar;

    protected Window calendarWindow;

    protected ScrollPane listScrollPane;

    protected List<RowItem> seasonList;

    private Label titleLabel2;

    protected Label emptyLabel;

    protected Button messagesButton;

    protected Button updateButton;

    /**
     * Owned by this screen and disposed in dispose.
     */
    private final CareerTables database;

    /**
     * Has one thread, so the season and simulation tasks run one after the other, never in
     * parallel. Shut down in dispose.
     */
    private final AsyncExecutor asyncExecutor;

    private final AsyncTask<Boolean> simulateTask;

    private final AsyncTask<Boolean> seasonTask;

    protected TutorialStrings background;

    public SeasonScreen(CareerTables database, CareerManager career) {
        super(career, "", true);
        this.database = database;
        this.career = career;
        // Layout is built before the progress bar, so the bar is added to the stage later and
        // draws over the buttons and list when it is shown.
        buildLayout();
        buildSimulation();

        // Simulate activity
        asyncExecutor = new AsyncExecutor(1);
        simulateTask = createSimulateTask();
        seasonTask = createSeasonTask();

        background = game.createGameScreen(translator);
    }

    private void onContinueTouch(InputEvent event, float mx, float my, int pointer, int button) {
        if (canInteract()) {
            this.changeScreen(new UserFinancesScreen(career));
        }
    }

    private void onMessagesTouch(InputEvent event, float mx, float my, int pointer, int button) {
        if (canInteract()) {
            this.openMessages();
        }
    }

    /**
     * The session comes from the career. A null session makes the tap do nothing. Otherwise the
     * career is registered as the session's listener before the subclass handles the session.
     */
    private void onUpdateTouch(InputEvent event, float mx, float my, int pointer, int button) {
        if (canInteract()) {
            Session session = career.createDefaultCompetition();
            if (session != null) {
                session.addListener(career);
                onCompetitionSelected(session);
            }
        }
    }

    private void onSettingsTouch(InputEvent event, float mx, float my, int pointer, int button) {
        if (canInteract()) {
            this.changeScreen(new SelectCompetitionTypeScreen(career));
        }
    }

    /**
     * The window sits at (860, 330) and is 1010x540. The scroll pane is inset 20 px on each side,
     * giving (880, 350) and 970x500. The list and window ignore touches, so only refreshSeasonList
     * changes the selection.
     */
    private void buildSeasonList() {

        calendarWindow = widgets.createDefaultWindow("");
        calendarWindow.setTouchable(Touchable.disabled);
        calendarWindow.setBounds(860, 330, 1010, 540);
        stage.addActor(calendarWindow);

        seasonList = widgets.createTransparentListWithFormatter(new ValueFormatter<RowItem>() {
            @Override
            public String format(RowItem item) {
                return item.getTitle(translator);
            }
        });

        seasonList.setTouchable(Touchable.disabled);
        listScrollPane = widgets.createTransparentScrollPane(seasonList);
        // Horizontal scrolling is off and vertical scrolling is on. The scroll bars stay visible
        // rather than fading.
        listScrollPane.setScrollingDisabled(true, false);
        listScrollPane.setFadeScrollBars(false);
        listScrollPane.setBounds(860 + 20, 330 + 20, 1010 - 40, 540 - 40);

        stage.addActor(listScrollPane);

        emptyLabel = widgets.createAlignedColoredXLargeLabel(translate("ThereIsNoCompetitions"), WidgetFactory.whiteColor, Align.center);
        // The label is placed at the pane's vertical midpoint, 350 + 500 / 2 = 600, and is 100 px
        // tall.
        emptyLabel.setBounds(listScrollPane.getX(), listScrollPane.getY() + listScrollPane.getHeight() / 2f, listScrollPane.getWidth(), 100f);

        stage.addActor(emptyLabel);
    }

    /**
     * Runs career.startNewSeason on the executor thread. onUpdate submits it only when the career
     * is paused.
     */
    private AsyncTask<Boolean> createSeasonTask() {
        return new AsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                try {

                    career.startNewSeason();

                } catch (SQLiteGdxException e) {

                    // A database failure makes the task return false instead of throwing. render
                    // clears pendingResult either way but only refreshes on true.
                    Log.error("Exception while creating new season", e);

                    return false;
                }

                return true;
            }
        };
    }

    private void buildTitle() {
        this.titleLabel2 = widgets.createLargeLabel("", Align.center);
        // Spans x 721 to 1875 at the top of the screen. The text is set by refreshTitle.
        this.titleLabel2.setBounds(1434 - 713, 900, 1154, 50);
        stage.addActor(titleLabel2);
    }

    private void buildContinueButton() {
        continueButton = assets.moneyButton();
        // The bottom button row sits at y = 92 and its square buttons are 145 px. Left edges run
        // 97, 247, 397, 547 and 697, then 1447 for the update button and 1597 for the wider play
        // button.
        continueButton.setBounds(80 + 617, 72 + 20, 145, 145);
        continueButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                super.touchUp(event, mx, my, pointer, button);
                onContinueTouch(event, mx, my, pointer, button);
            }
        });
        stage.addActor(continueButton);
    }

    private void buildMessagesButton() {
        messagesButton = assets.messageButton();
        messagesButton.setBounds(80 + 17, 72 + 20, 145, 145);
        messagesButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                super.touchUp(event, mx, my, pointer, button);
                SeasonScreen.this.onMessagesTouch(event, mx, my, pointer, button);
            }
        });
        stage.addActor(messagesButton);
    }

    private void buildExitButton() {
        // This play button calls onUpdate directly, with no canInteract check here, because
        // onUpdate handles tutorial stepping itself before checking canInteract.
        nextButton = widgets.createPlayButton();
        nextButton.setBounds(80 + 1517, 72 + 20,240, 145);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                super.touchUp(event, mx, my, pointer, button);
                onUpdate();
            }
        });

        stage.addActor(nextButton);
    }

    private void buildUpdateButton() {
        updateButton = widgets.createNextUserRaceButton();
        updateButton.setBounds(80 + 1367, 72 + 20, 145, 145);
        updateButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                super.touchUp(event, mx, my, pointer, button);
                onUpdateTouch(event, mx, my, pointer, button);
            }
        });
        stage.addActor(updateButton);
    }

    private void buildBackground() {
        Actor seasonPanel = hud.onlineSpectatorIcon();
        seasonPanel.setTouchable(Touchable.disabled);
        seasonPanel.setBounds(0, 350, 900, 492);
        stage.addActor(seasonPanel);
        seasonPanel.setZIndex(2);
    }

    private void buildCalendarButton() {
        calendarButton = assets.ridersButton();
        calendarButton.setBounds(397, 72 + 20,145, 145);
        calendarButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                super.touchUp(event, mx, my, pointer, button);
                openCalendar();
            }
        });
        stage.addActor(calendarButton);
    }

    /**
     * Advances the career day by day, at most 100 times, on the executor thread. The first call
     * passes true. The loop stops as soon as advanceDay returns false, so a quiet stretch ends
     * early. Any exception is wrapped with the current date's text. libGDX's AsyncResult.get then
     * rethrows it on the render thread. After the loop, clearCachesAll runs, and the task returns
     * true if nothing threw.
     */
    private AsyncTask<Boolean> createSimulateTask() {

        return new AsyncTask<Boolean>() {

            @Override
            public Boolean call() {

                int index;

                for (index = 0; index < 100; index++) {
                    boolean firstStep = index == 0;

                    boolean hasPending = false;

                    try {

                        hasPending = career.advanceDay(firstStep);

                    } catch (Exception e) {

                        throw new RuntimeException("Exception in career " + career.cloneEnvironment().toString(), e);
                    }

                    if (!hasPending) {

                        break;
                    }
                }

                for(; index < 100; index++) {

                }

                try {

                    career.clearCachesAll();

                } catch (Exception e) {
                    throw new RuntimeException("Exception in career finished simulating" + career.cloneEnvironment().toString(), e);
                }

                return true;
            }
        };
    }

    /**
     * The progress bar fills the stage and starts hidden. onUpdate shows it when a task is
     * submitted, and render hides it when the task is done.
     */
    private void buildSimulation() {
        progressBar = widgets.createDriverInfo();
        progressBar.setFillParent(true);
        progressBar.setVisible(false);
        stage.addActor(progressBar);
    }

    private void buildSettingsButton() {
        settingsButton = assets.competitionsButton();
        settingsButton.setBounds(80 + 167, 72 + 20,145, 145);
        settingsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                super.touchUp(event, mx, my, pointer, button);
                onSettingsTouch(event, mx, my, pointer, button);
            }
        });
        stage.addActor(settingsButton);
    }

    private void buildTrackButton() {
        trackButton = assets.transfersButton();
        trackButton.setBounds(80 + 467, 72 + 20, 145, 145);
        trackButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                super.touchUp(event, mx, my, pointer, button);
                openTrackSelect();
            }
        });
        stage.addActor(trackButton);
    }

    /**
     * Has no canInteract guard of its own. It is also reached from the unread-messages dialog in
     * onUpdate.
     */
    private void openMessages() {
        this.changeScreen(new MessagesScreen(career));
    }

    /**
     * The button built as calendarButton leads here. Despite the name, this opens RidersScreen.
     */
    private void openCalendar() {
        if (canInteract()) {
            this.changeScreen(new RidersScreen(career));
        }
    }

    /**
     * The button built as trackButton leads here. Despite the name, this opens TransfersScreen.
     */
    private void openTrackSelect() {
        if (canInteract()) {

            this.changeScreen(new TransfersScreen(career));
        }
    }

    /**
     * statusLabel is assigned only in buildOverlay, so this is true once the tutorial overlay has
     * been built, even after hideOverlay.
     */
    private boolean hasOverlay() {
        return statusLabel != null;
    }

    /**
     * The bar follows elapsed time, not the task's real progress. With a 2-second scale, 1 s gives
     * 0.5 and 2 s gives 1.0.
     */
    private void updateProgress(float delta) {
        elapsed += delta;

        float max = 2f;

        float progress = elapsed / max;

        this.progressBar.setProgress(progress);
    }

    /**
     * Blocks input while a background task is pending or tutorial steps remain.
     */
    protected boolean canInteract() {
        if (pendingResult != null) {
            return false;
        }

        return !isBusy();
    }

    /**
     * Back does nothing while a task runs. Otherwise it shows a one-button dialog with the
     * subclass's text, and confirming it unloads assets and returns to the menu.
     */
    @Override
    public void goBack() {
        if (pendingResult == null) {
            showPopup(widgets.createOneButtonDialog(getCompetitionKey(), new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    assets.unload();
                    returnToMenu();
                }
            }));
        }
    }

    /**
     * The tutorial window and label ignore touches. The full-screen tapWindow is added last, so it
     * is the topmost actor and takes taps. Each tap advances one step until getTotalSteps is
     * reached. The final advanceStep shows step 1 at once.
     */
    protected void buildOverlay() {
        overlayWindow = widgets.createTutorialWindow();
        overlayWindow.setFillParent(true);
        overlayWindow.setTouchable(Touchable.disabled);
        stage.addActor(overlayWindow);

        statusLabel = widgets.createSolidBorderedLabel("");
        statusLabel.setWrap(true);
        statusLabel.setBounds(50, 300, 690, 580);
        stage.addActor(statusLabel);

        tapWindow = widgets.createTransparentTitledWindow("");
        tapWindow.setFillParent(true);

        tapWindow.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (stepCount < getTotalSteps()) {
                    advanceStep();
                }
            }

            // Returning true claims the touch, which libGDX requires for touchUp to be delivered
            // to this listener.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        stage.addActor(tapWindow);

        advanceStep();
    }

    @Override
    public void dispose() {
        super.dispose();

        asyncExecutor.dispose();

        database.dispose();
    }

    /**
     * The label shrinks to a height of 40 and grows back to 580, each over 0.5 s, and only then
     * shows the text, about 1 s after the call. The text is read from stepCount when the action
     * runs, so quick taps show the latest step. onStepChanged is called immediately, before the
     * text appears.
     */
    protected void advanceStep() {
        stepCount++;

        statusLabel.setText("");

        statusLabel.addAction(new SequenceAction(
                Actions.sizeTo(statusLabel.getWidth(), 40, 0.5f),
                Actions.sizeTo(statusLabel.getWidth(), 580, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        statusLabel.setText(getStepText(stepCount));
                    }
                })
        ));

        onStepChanged(stepCount);
    }

    /**
     * Hides the overlay actors but leaves stepCount and statusLabel as they are, so isBusy still
     * compares stepCount against getTotalSteps.
     */
    protected void hideOverlay() {
        overlayWindow.setVisible(false);
        tapWindow.setVisible(false);
        statusLabel.setVisible(false);
    }

    /**
     * The loop runs once, from dayOfYear to dayOfYear inclusive, so only today's competitions are
     * listed.
     */
    void refreshSeasonList() {
        ArrayList<Session> sessions = new ArrayList<Session>();

        GameDate currentDate = career.cloneEnvironment();
        int currentYear = currentDate.getYear();

        for (int dayOfYear = currentDate.getDayOfYear(), index = dayOfYear; index < dayOfYear + 1; index++) {
            sessions.addAll(career.getCompetitions(currentYear, index));
        }

        if (sessions.size() > 0) {
            emptyLabel.setVisible(false);

            ArrayList<RowItem> listItems = RowItem.buildRows(sessions);
            seasonList.setItems(listItems.toArray(new RowItem[0]));

            // Stays at -1 when the subclass finds no session or no row contains it, which clears
            // the selection.
            int selectedIndex = -1;

            Session point = findSelectedCompetition(seasonList);

            if (point != null) {
                for (int index = 0; index < listItems.size(); index++) {
                    if (listItems.get(index).containsItem(point)) {
                        selectedIndex = index;
                        break;
                    }
                }
            }

            seasonList.setSelectedIndex(selectedIndex);
            // The update button is offered only for a selected session whose heats have not
            // started.
            if (point != null && !point.hasHeatStarted()) {
                updateButton.setVisible(true);
            } else {
                updateButton.setVisible(false);
            }

        } else {
            seasonList.clearItems();
            emptyLabel.setVisible(true);
            updateButton.setVisible(false);
        }
    }

    void updateUnreadCheck() {
        // The messages button's checked state marks unread events. Any count above zero checks it.
        if (career.getRankings().getEventCount() > 0) {
            messagesButton.setChecked(true);
        } else {
            messagesButton.setChecked(false);
        }
    }

    void refreshTitle() {
        GameDate currentDate = career.cloneEnvironment();
        // Shows the date text, then the translated name of the weekday enum.
        titleLabel2.setText("" + currentDate.toString() + " - " + translator.translate(currentDate.getWeekDay().name()));

        refreshSeasonList();

        updateUnreadCheck();
    }

    void buildLayout() {
        buildBackground();
        buildSeasonList();
        buildTitle();
        buildSettingsButton();
        buildContinueButton();
        buildCalendarButton();
        buildTrackButton();
        buildUpdateButton();
        buildMessagesButton();
        buildExitButton();
    }

    /**
     * Each frame while a task is pending, the progress bar advances. Once the task is done, the
     * result is taken, the bar is hidden, and the title, list and unread marker are refreshed only
     * if the task returned true.
     */
    @Override
    public void render(float delta) {
        super.render(delta);

        if (pendingResult != null) {

            updateProgress(delta);

            if (pendingResult.isDone()) {
                // A false result clears pendingResult and hides the progress bar, but skips the
                // refresh.
                boolean succeeded = this.pendingResult.get();

                this.pendingResult = null;

                this.progressBar.setVisible(false);

                if (succeeded) {
                    refreshTitle();
                    startScoreAnimation();
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // Competition results are refreshed before the title and list are redrawn from them.
        career.refreshCompetitionResults();

        refreshTitle();
    }

    /**
     * The checks run in a fixed order. An unfinished tutorial only advances a step. Input is
     * blocked while a task runs. If isDemoMode returns false, day 75 or later shows a popup. Then
     * come the subclass's pending dialog and unread messages. After that, a paused career starts
     * the season task. Otherwise the career either gives race rules and the start screen opens, or
     * gives null and the simulation task runs.
     */
    @Override
    public void onUpdate() {
        if (isBusy()) {
            advanceStep();
            return;
        }

        if (!canInteract()) {
            return;
        }

        if (!isDemoMode()) {

            GameDate currentDate = career.cloneEnvironment();

            if (currentDate.getDayOfYear() >= 75) {
                showPopup(widgets.createDialogWithText(translate("DemoModeEnd")));
                return;
            }
        }

        if (showPendingDialog()) {
            return;
        }

        if (career.getRankings().getEventCount() > 0) {
            showPopup(widgets.createDefaultChoiceDialog(translate("YouHaveUnreadMessages"),
                    new String[]{translate("Show")},
                    new TargetListener[]{
                            new TargetListener() {
                                @Override
                                public void onAttach() {
                                    super.onAttach();
                                    openMessages();
                                }
                            }
                    }
            ));
            return;
        }

        if (career.isPaused()) {
            progressBar.setCaption(translate("CreatingNewSeason"));
            pendingResult = asyncExecutor.submit(seasonTask);
        } else {
            RaceRules rules = career.createSessionHandler(game.getResources());

            if (rules != null) {
                rules.getRace().addListener(career);

                changeScreen(ScreenFactory.createStartScreen(this.career, rules));
            } else {
                progressBar.setCaption(translate("SimulatingCompetitions"));
                pendingResult = asyncExecutor.submit(simulateTask);
            }
        }

        // Only the two task branches set pendingResult, so the screen-change and popup paths leave
        // the bar hidden.
        if (pendingResult != null) {
            elapsed = 0;
            progressBar.setVisible(true);
        }
    }

    /**
     * False until buildOverlay runs. Afterwards it is true until stepCount reaches getTotalSteps.
     */
    protected boolean isBusy() {
        return hasOverlay() && stepCount < getTotalSteps();
    }

    /**
     * Used as the confirmation text in goBack.
     */
    protected abstract String getCompetitionKey();

    protected abstract int getTotalSteps();

    /**
     * Called with the 1-based step number from advanceStep.
     */
    protected abstract String getStepText(int index);

    // ------------------------------------------------------------------------------------------------------------------------------
    // Abstract methods
    // ------------------------------------------------------------------------------------------------------------------------------

    abstract boolean showPendingDialog();

    /**
     * Called after the list items are set. The returned session picks the selected row and decides
     * whether the update button is shown.
     */
    abstract Session findSelectedCompetition(List<RowItem> list);

    protected abstract boolean isDemoMode();

    /**
     * Receives the new step count right after each increment.
     */
    protected abstract void onStepChanged(int stepCount);

    /**
     * Receives the session from the update button, with the career already registered as its
     * listener.
     */
    abstract void onCompetitionSelected(Session point);
}
