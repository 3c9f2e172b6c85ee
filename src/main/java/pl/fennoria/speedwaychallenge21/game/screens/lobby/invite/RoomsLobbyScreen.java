/*
 * Builds the online main menu with four large buttons, a status message with a waiting window, and
 * an animated score bar with a gauge. A bottom bar shows two counters and the ping. A listener
 * registered in show and removed in hide relays client callbacks to the render thread: idle
 * refreshes the connection state, progress updates the counters, and a player-joined event updates
 * the header and score bar. The buttons stay disabled until the client reports a connection. While
 * the profile lacks bonus C, a tutorial overlay steps through thirteen phrases, bringing one
 * widget at a time in front of it before unlocking the bonus.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import static pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory.orangeColor;
import static pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory.whiteColor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.archive.TargetListener;
import app.league.season.TutorialSession;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.online.ThresholdTable;
import app.online.ValueTracker;
import app.profile.GameOptions;

import pl.fennoria.speedwaychallenge21.core.enums.Language;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge21.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingIndicator;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.StoreScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TutorialStrings;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.OnlineLobbyScreen;

/**
 * Rooms lobby screen.
 */
public class RoomsLobbyScreen extends BaseScreen {

    private Button playButton;
    private Button createButton;
    private Label pingLabel;
    private Label scoreLeft;
    private Label scoreRight;

    private Label headerLabel;
    private ProgressBar progressBar;
    private Label valueLabel;
    private LoadingIndicator speedGauge;

    private Button readyToggle;
    private Button rankingButton;
    private Window tapArea;

    private final TutorialSession game12;
    private final OnlineGameClient network;
    private Window overlayWindow;
    private Label messageLabel;
    private Window waitingWindow;
    private Label statusLabel;
    /**
     * Current tutorial step. showNextPhrase raises it from 0 to 1 on creation, and each tap raises
     * it by one until it reaches 13.
     */
    private int stage3;
    private TutorialStrings phrases;
    private Image leftIcon;
    private Image centerIcon;
    private Image rightIcon;

    /**
     * Network callbacks can arrive off the render thread, so each one is passed to
     * Gdx.app.postRunnable and touches widgets only when the runnable runs on the rendering
     * thread.
     */
    private final NoOpOnlineListener roomListener;

    /**
     * Creates new instance.
     *
     * @param game tutorial instance
     */
    public RoomsLobbyScreen(TutorialSession game) {
        super(game, "TcpRooms", true);
        this.game12 = game;
        this.network = this.game.getMessages();

        this.roomListener = new NoOpOnlineListener() {

            @Override
            public void onIdle() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        refreshRoomList();
                    }
                });
            }

            @Override
            public void onProgressChanged(final int left, final int right) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        updateScores(left, right);
                    }
                });
            }

            @Override
            public void onPlayerJoined(final int serverVersion, final String userId, final String userName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The second callback argument becomes the header text and the third is
                        // passed to the gauge as its info string.
                        onRoomUpdate(serverVersion, userId, userName);
                    }
                });
            }
        };

        buildLayout();
    }

    /**
     * Animates the value label, gauge and progress bar from one score to another at 5 points per
     * second. The action is removed once act returns true, which happens only on the frame that
     * reaches the target.
     */
    private void animateScore(final String info, final int from, final int to) {
        progressBar.addAction(new Action() {

            private float time;

            @Override
            public boolean act(float delta) {
                time += delta;
                boolean down = from > to;
                float speed = 5f;
                float shift = time * speed;
                if (down) {
                    shift *= (-1);
                }

                // Tracing from 100 to 110: after 1 s the shift is 5, giving 105, and after 2.2 s
                // it is 11, giving 111. That overshoots the target, so the clamp below sets it to
                // 110 and finishes the animation.
                int threshold = from + (int) shift;

                if ((!down && threshold > to) || (down && threshold < to)) {
                    // stop at last value
                    threshold = to;
                }

                boolean result = (threshold == to);

                valueLabel.setText(Integer.toString(threshold));
                // Each frame in which updateIcons returns true queues a separate pulse that scales
                // the gauge to 1.5 and back over 0.4 s in total.
                boolean growing = speedGauge.updateIcons(threshold, info);
                if (growing) {
                    // animate icons
                    speedGauge.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)));
                }

                // The bar uses the unrounded from + shift so it moves smoothly between whole
                // values. On the last frame it uses the target exactly.
                float value = ThresholdTable.progressBetween(result ? to : from + shift);

                progressBar.setValue(value);
                return result;
            }
        });
    }

    private Label createLeftIcon() {
        // This competitions icon is stored in centerIcon, and the label returned here becomes
        // scoreRight. Both sit at x 1300, left of the ping icon.
        final Image leftIcon = game.getServices().getGame().onlineCompetitionsIcon();
        leftIcon.setBounds(1300f, 5f, 70f, 80f);
        stage.addActor(leftIcon);
        this.centerIcon = leftIcon;

        String phrase = "-";
        Label label = widgets.createColoredNormalLabel(phrase, whiteColor);
        label.setAlignment(Align.center, Align.left);
        label.setBounds(leftIcon.getX() + leftIcon.getWidth() + 20f, leftIcon.getY(), 130f, leftIcon.getHeight());
        stage.addActor(label);
        return label;
    }

    private Button createCreateButton() {
        Button button = widgets.createOnlineFriendsGameButton();
        button.setBounds(650f, 350f, 260f, 260f);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onCreate();
            }
        });
        stage.addActor(button);
        return button;
    }

    private void onCreate() {
        // Without a restored purchase, a choice dialog offering the store is shown instead of the
        // next screen.
        if (game.isPurchaseRestored()) {
            changeScreen(new TrackGroupListScreen(game12));
        } else {
            showOnlineDisabled();
        }
    }

    private Label createMessageLabel() {
        Label label = widgets.createColoredLargeLabel("", whiteColor);
        label.setBounds(325f, 105f, 1250f, 200f);
        label.setAlignment(Align.center, Align.center);
        label.setWrap(true);
        stage.addActor(label);
        return label;
    }

    private Button createJoinButton() {
        Button button = widgets.createOnlineRankingGameButton();
        button.setBounds(300f, 350f, 260f, 260f);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onJoin();
            }
        });
        stage.addActor(button);
        return button;
    }

    private void createHeaderLabel() {
        this.headerLabel = widgets.createDefaultLargeLabel("");
        headerLabel.setBounds(600f, 800f, 800f, 100f);
        headerLabel.setEllipsis(true);
        stage.addActor(headerLabel);
    }

    private void createTopBar() {
        Actor bar = widgets.createOnlineBottomBar();
        bar.setBounds(0f, 0f, 1920f, 90f);
        // Touch is disabled so the bar sits behind the three icons and their labels without
        // capturing their input.
        bar.setTouchable(Touchable.disabled);
        stage.addActor(bar);
        scoreLeft = createLeftIconWithLabel();
        scoreRight = createLeftIcon();
        pingLabel = createRightIcon();
    }

    private Label createRightIcon() {
        final Image rightIcon = game.getServices().getGame().onlinePingIcon();
        rightIcon.setBounds(1600f, 5f, 80f, 80f);
        stage.addActor(rightIcon);
        this.rightIcon = rightIcon;

        String phrase = "-";
        Label label = widgets.createColoredNormalLabel(phrase, whiteColor);
        label.setAlignment(Align.center, Align.left);
        label.setBounds(rightIcon.getX() + rightIcon.getWidth() + 20f, rightIcon.getY(), 130f, rightIcon.getHeight());
        stage.addActor(label);
        return label;
    }

    private Label createProgressLabel() {
        Label label = widgets.createColoredLargeLabel("-", whiteColor);
        // Copies the progress bar's bounds, so progressBar must already exist; buildLayout creates
        // the two in that order.
        label.setBounds(progressBar.getX(), progressBar.getY(), progressBar.getWidth(), progressBar.getHeight());
        label.setAlignment(Align.center, Align.center);
        stage.addActor(label);
        return label;
    }

    private ProgressBar createProgressBar() {
        // The bar runs from 0 to 1 with a very fine step, matching the fractions returned by
        // ThresholdTable.progressBetween.
        ProgressBar bar = widgets.createDefaultProgressBar(0f, 1f, 0.0001f, false);
        bar.setBounds(600f, 710f, 800f, 100f);
        stage.addActor(bar);
        return bar;
    }

    private Window createWaitingWindow() {
        Window window = widgets.createOnlineErrorWindow();
        window.setBounds(300f, 100f, 1300f, 210f);
        window.setVisible(false);
        stage.addActor(window);
        return window;
    }

    private Button createRankingButton() {
        Button button = widgets.createOnlineInvitationsButton();
        button.setBounds(1000f, 350f, 260f, 260f);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onCreateRoom();
            }
        });
        stage.addActor(button);
        return button;
    }

    private Button createRoomsButton() {
        Button button = widgets.createOnlineRankingsButton();
        button.setBounds(1350f, 350f, 260f, 260f);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openRanking();
            }
        });
        stage.addActor(button);
        return button;
    }

    private void createOverlay() {
        this.overlayWindow = widgets.createTutorialWindow();
        overlayWindow.setFillParent(true);
        // The dimming window ignores touches; input during the tutorial is taken by tapArea, which
        // is added after it and so lies above it.
        overlayWindow.setTouchable(Touchable.disabled);
        stage.addActor(overlayWindow);

        this.messageLabel = widgets.createSolidBorderedLabel("");
        messageLabel.setWrap(true);
        messageLabel.setBounds(100f, 100f, 1720f, 250f);
        stage.addActor(messageLabel);

        this.tapArea = widgets.createTransparentTitledWindow("");
        tapArea.setFillParent(true);
        tapArea.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A tap only advances while the step is below 13; step 13 hides the overlay and
                // tap area.
                if (stage3 < 13) {
                    showNextPhrase();
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // always handle event
                return true;
            }
        });
        stage.addActor(tapArea);

        // show first
        showNextPhrase();
    }

    private LoadingIndicator createSpeedGauge() {
        LoadingIndicator indicator = new LoadingIndicator(game.getServices().getGame());
        indicator.setBounds(300f, 700f, 220f, 220f);
        // Centering the origin makes the scale pulse in animateScore grow the gauge around its
        // middle.
        indicator.setOrigin(indicator.getWidth() / 2f, indicator.getHeight() / 2f);
        stage.addActor(indicator);
        return indicator;
    }

    private Label createLeftIconWithLabel() {
        // The players icon is stored in leftIcon, and the label returned here becomes scoreLeft.
        // Both sit at x 1000.
        final Image leftIcon = game.getServices().getGame().onlinePlayersIcon();
        leftIcon.setBounds(1000f, 5f, 54f, 80f);
        stage.addActor(leftIcon);
        this.leftIcon = leftIcon;

        String phrase = "-";
        Label label = widgets.createColoredNormalLabel(phrase, whiteColor);
        label.setAlignment(Align.center, Align.left);
        label.setBounds(leftIcon.getX() + leftIcon.getWidth() + 20f, leftIcon.getY(), 130f, leftIcon.getHeight());
        stage.addActor(label);
        return label;
    }

    private void disableButtons() {
        setButtonsDisabled(true);
    }

    private void enableButtons() {
        setButtonsDisabled(false);
    }

    private void showNextPhrase() {
        // The step is raised before the animation starts. The label shrinks to 40 pixels high over
        // 0.5 s and grows back to 250 over 0.5 s, and only then receives the phrase. The runnable
        // reads stage3 when it runs, so a quick second tap shows only the later phrase.
        this.stage3++;
        messageLabel.setText("");
        messageLabel.addAction(new SequenceAction(Actions.sizeTo(messageLabel.getWidth(), 40f, 0.5f),
                Actions.sizeTo(messageLabel.getWidth(), 250f, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        messageLabel.setText(phrases.tutorialMainMenuOnline(stage3));
                    }
                })
        ));
        // The z-order switch happens at once, not after the label animation.
        updateZOrder(stage3);
    }

    private void hideOverlay() {
        overlayWindow.setVisible(false);
        tapArea.setVisible(false);
        messageLabel.setVisible(false);
    }

    private void onJoin() {
        // Entering the queue is refused with a popup whenever the client reports an unacceptable
        // ping.
        if (network.isPingAcceptable()) {
            UserMessage user = network.joinQueue(game.getResources(), host.getSeason());
            changeScreen(new OnlineLobbyScreen(host, user));
        } else {
            showPopup(widgets.createDialogWithText(translate("ConnectionTooSlow")));
        }
    }

    private void onRoomUpdate(int roomScore, String roomName, String trackInfo) {
        headerLabel.setText(roomName);
        ValueTracker tracker = network.getRankingTracker();
        int target = tracker.getTarget();
        // A changed tracker is animated from its stored value to the target and committed straight
        // away. An unchanged one is written to the bar, label and gauge directly.
        if (tracker.isChanged()) {
            int current = tracker.getValue();
            animateScore(trackInfo, current, target);
            tracker.commit();
        } else {
            progressBar.setValue(ThresholdTable.progressBetween(target));
            valueLabel.setText(Integer.toString(target));
            speedGauge.updateIcons(target, trackInfo);
        }
    }

    private void updateZOrder(int step) {
        // shiftZ puts a widget in front of the overlay and nextZ puts it back behind it. Each step
        // from 2 to 13 drops the widget raised in the previous step and raises the next one. Steps
        // 0 and 1 change nothing.
        int shiftZ = overlayWindow.getZIndex() + 1;
        int nextZ = overlayWindow.getZIndex() - 1;
        switch (step) {
            case 2:
                speedGauge.setZIndex(shiftZ);
                break;
            case 3:
                speedGauge.setZIndex(nextZ);
                break;
            case 4:
                valueLabel.setZIndex(shiftZ);
                break;
            case 5:
                valueLabel.setZIndex(nextZ);
                speedGauge.setZIndex(shiftZ);
                break;
            case 6:
                speedGauge.setZIndex(nextZ);
                createButton.setZIndex(shiftZ);
                break;
            case 7:
                createButton.setZIndex(nextZ);
                playButton.setZIndex(shiftZ);
                break;
            case 8:
                playButton.setZIndex(nextZ);
                readyToggle.setZIndex(shiftZ);
                break;
            case 9:
                readyToggle.setZIndex(nextZ);
                rankingButton.setZIndex(shiftZ);
                break;
            case 10:
                rankingButton.setZIndex(nextZ);
                leftIcon.setZIndex(shiftZ);
                break;
            case 11:
                leftIcon.setZIndex(nextZ);
                centerIcon.setZIndex(shiftZ);
                break;
            case 12:
                centerIcon.setZIndex(nextZ);
                rightIcon.setZIndex(shiftZ);
                break;
            case 13:
                rightIcon.setZIndex(nextZ);
                hideOverlay();
                // Unlocking bonus C means the next build of this screen, checked in buildLayout,
                // skips the overlay.
                game.getDeviceInfo().unlockBonusC();
                break;
        }
    }

    private void buildLayout() {
        createHeaderLabel();
        // The field names differ from the factory methods. createButton is the ranking-game button
        // that joins the queue, playButton opens TrackGroupListScreen, readyToggle opens
        // InvitationsScreen, and rankingButton opens OnlineRankingScreen.
        createButton = createJoinButton();
        playButton = createCreateButton();
        readyToggle = createRankingButton();
        rankingButton = createRoomsButton();
        waitingWindow = createWaitingWindow();
        statusLabel = createMessageLabel();
        progressBar = createProgressBar();
        valueLabel = createProgressLabel();
        speedGauge = createSpeedGauge();

        // All four buttons start disabled; refreshRoomList enables them only once the client is
        // connected.
        disableButtons();

        if (!game.getDeviceInfo().getProfile().hasBonusC()) {
            // phrases must be set before createOverlay, whose first showNextPhrase reads it when
            // its animation ends.
            this.phrases = game.createGameScreen(translator);
            createOverlay();
        }

    }

    private void updateReadyToggle() {
        if (network.isQuietMode()) {
            // The toggle's checked state mirrors the client's quiet mode.
            readyToggle.setChecked(true);
        } else {
            readyToggle.setChecked(false);
        }
    }

    private void updateScores(int currentLeft, int currentRight) {
        scoreLeft.setText(Integer.toString(currentLeft));
        scoreRight.setText(Integer.toString(currentRight));
    }

    private void refreshRoomList() {
        String statusName = network.getStatusMessage();
        String message;
        // An empty status key clears the label instead of being passed to the translator.
        if (statusName.length() == 0) {
            message = "";
        } else {
            message = translator.translate(statusName);
        }
        statusLabel.setText(message);

        // When connected, the screen hides the waiting window, enables the buttons and resyncs the
        // toggle. It then asks the client for the local user and server stats and starts pinging.
        // Otherwise the waiting window is shown and the buttons are disabled again.
        if (network.isConnected()) {
            statusLabel.setColor(orangeColor);
            waitingWindow.setVisible(false);
            enableButtons();
            updateReadyToggle();
            network.requestLocalUser();
            network.requestServerStats();
            network.startPinging();
        } else {
            statusLabel.setColor(Color.WHITE);
            waitingWindow.setVisible(true);
            disableButtons();
        }
    }

    private void setButtonsDisabled(boolean disabled) {
        rankingButton.setDisabled(disabled);
        readyToggle.setDisabled(disabled);
        playButton.setDisabled(disabled);
        createButton.setDisabled(disabled);
    }

    private void onCreateRoom() {
        if (game.isPurchaseRestored()) {
            changeScreen(new InvitationsScreen(game12));
        } else {
            showOnlineDisabled();
        }
    }

    private void showOnlineDisabled() {
        String title = translate("OnlineModeDisabled");
        String opt1 = translate("Store");
        String opt2 = translate("Cancel");

        TargetListener callback1 = new TargetListener() {
            @Override
            public void onAttach() {
                changeScreen(new StoreScreen());
            }
        };
        // Cancel is given no callback, so choosing it triggers no action here.
        TargetListener callback2 = null;

        String[] options = new String[]{opt1, opt2};
        TargetListener[] callbacks = new TargetListener[]{callback1, callback2};
        showPopup(widgets.createDefaultChoiceDialog(title, options, callbacks));
    }

    private void openRanking() {
        changeScreen(new OnlineRankingScreen(game12, OnlineRankingType.ALL_TIME));
    }

    @Override
    public void hide() {
        super.hide();
        network.stopPinging();
        // Removing the listener stops relayed callbacks from updating this screen after it is
        // hidden.
        network.removeListener(roomListener);
    }

    @Override
    protected void addSkipButton() {
        // The bottom bar, including pingLabel and the icons used by tutorial steps 10 to 12, is
        // built here rather than in buildLayout.
        createTopBar();
        super.addSkipButton();
    }

    @Override
    protected void showTransferResult(String[] ids, String[] names, long[] values) {
        super.showTransferResult(ids, names, values);
        // After the base handling, the toggle is resynced because the transfer result may change
        // quiet mode.
        updateReadyToggle();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Shows the client's current ping, for example "120 ms", in white when acceptable and in
        // red otherwise.
        this.pingLabel.setText(network.getPingTime() + " ms");
        if (network.isPingAcceptable()) {
            pingLabel.setColor(whiteColor);
        } else {
            pingLabel.setColor(Color.RED);
        }
    }

    @Override
    public void show() {
        super.show();
        // The listener is registered before the init message is sent, so callbacks that the init
        // triggers are received. The status is then read once right away instead of waiting for
        // the first idle callback.
        network.addListener(roomListener);
        Language language = GameOptions.getInstance().getLanguage();
        network.sendSupervisorInit(language);
        refreshRoomList();
    }
}
