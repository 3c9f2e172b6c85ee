/*
 * Runs the waiting room for an online individual race: five ranked rows, a status line and a ping
 * readout, driven by callbacks from the shared online client. The listener is registered in show
 * and removed in hide, and pinging follows the same pairing. Server callbacks arrive off the
 * render thread, so each one is re-posted with Gdx.app.postRunnable before it touches widgets. A
 * ranking update refills the rows. When race data arrives, the waiting text is swapped for a
 * countdown. The countdown runs in render only while the continue button is visible, and at zero
 * it calls onUpdate.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.lobby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.league.season.LeagueSession;
import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.textures.OnlineLogoTextures;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingIndicator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.MessageDialog;

public class OnlineLobbyScreen extends LobbyBaseScreen {
    private final UserMessage message;
    private final OnlineGameClient onlineService;
    private final NoOpOnlineListener onlineListener;
    private final Image[] positionImages;
    /**
     * One per row, indexed by rank minus one, like positionImages and rankLabels.
     */
    private LoadingIndicator[] rankIcons;
    /**
     * Each label's user object holds the bare username shown in it, or "" when the row is empty,
     * so highlightRank can match names without parsing the "N. name" text.
     */
    private Label[] rankLabels;
    private Label remainingLabel;
    private Label waitingLabel;
    /**
     * Seconds the continue button has been visible, accumulated in render; it feeds the
     * five-second countdown.
     */
    private float elapsedTime;
    private Label pingLabel;
    private BaseDialog confirmDialog;

    public OnlineLobbyScreen(LeagueSession session, UserMessage message) {
        super(session, null);
        this.message = message;
        this.onlineService = game.getMessages();
        this.onlineListener = new NoOpOnlineListener() {
            @Override
            public void onDistributionStores(int[] ranks, String[] usernames, int[] levelIcons, String[] levelNames, DistributionStore[] storeIcons) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the render thread because scene2d actors must not be changed
                        // from the network thread.
                        updateRanking(ranks, usernames, levelIcons, levelNames, storeIcons);
                    }
                });
            }

            @Override
            public void onDisconnected() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog dialog = widgets.createDefaultChoiceDialog(translate("OnlineUserQuitLobby"), new String[]{translate("OK")}, new TargetListener[]{new TargetListener() {
                            @Override
                            public void onAttach() {
                                // Calls the base goBack directly, so leaving after a disconnect
                                // skips this class's quit confirmation and sends no quit message.
                                OnlineLobbyScreen.super.goBack();
                            }
                        }});
                        showPopup(dialog);
                    }
                });
            }

            @Override
            public void onSessionEnded() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog dialog = widgets.createDefaultChoiceDialog(translate("UsersAlreadyStartedGame"), new String[]{translate("OK")}, new TargetListener[]{new TargetListener() {
                            @Override
                            public void onAttach() {
                                OnlineLobbyScreen.super.goBack();
                            }
                        }});
                        showPopup(dialog);
                    }
                });
            }

            @Override
            public void onNotice(String key) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog dialog = widgets.createDefaultChoiceDialog(translate(key), new String[]{translate("OK")}, new TargetListener[]{new TargetListener() {
                            @Override
                            public void onAttach() {
                                OnlineLobbyScreen.super.goBack();
                            }
                        }});
                        showPopup(dialog);
                    }
                });
            }

            @Override
            public void onDataLoaded(RaceRules screenModel) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The waiting and remaining labels share the same bounds at the bottom
                        // bar, so only one is shown at a time.
                        waitingLabel.setVisible(false);
                        remainingLabel.setVisible(true);
                        setStartInfo(screenModel);
                        // Re-raises the rank rows and any open confirm dialog above whatever
                        // setStartInfo added to the stage.
                        bringToFront();
                        Rider snapshot = onlineService.getRaceSnapshot();
                        if (snapshot != null) {
                            // Marks the row whose stored username equals the snapshot rider's last
                            // name; if no row matches, nothing changes.
                            highlightRank(snapshot.getLastName());
                        }
                    }
                });
            }
        };

        // The three builders share the row layout: row i sits at y = 805 - 130*i, so row 0 is at
        // 805 and row 4 at 285. Columns are images at x 100, icons at 250 and labels at 400.
        positionImages = createPositionImages();
        addRankIcons();
        addRankLabels();
        addWaitingLabel();
        addRemainingTimeLabel();
        addBackground4();
        addTitle(translate("OnlineIndividualCompetition"));
        addDescription(new GameDate());
    }

    private void bringToFront() {
        for (Image image : positionImages) image.toFront();
        for (LoadingIndicator icon : rankIcons) icon.toFront();
        for (Label label : rankLabels) label.toFront();
        // The dialog is raised last so an open quit prompt stays above the rows after a refresh.
        if (confirmDialog != null && confirmDialog.isVisible()) confirmDialog.toFront();
    }

    private void addRemainingTimeLabel() {
        remainingLabel = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);
        remainingLabel.setBounds(100, 5, 100, 80);
        remainingLabel.setVisible(false);
        stage.addActor(remainingLabel);
    }

    private void addHeaderBar() {
        Actor background = widgets.createOnlineBottomBar();
        background.setBounds(0, 0, 1920, 90);
        background.setTouchable(Touchable.disabled);
        stage.addActor(background);
        // pingLabel is created only here, and this runs from the addSkipButton override; render
        // dereferences it every frame.
        pingLabel = createPingLabel();
    }

    private void addRankLabels() {
        int height = 130;
        rankLabels = new Label[5];
        for (int i = 0; i < rankLabels.length; i++) {
            Label label = widgets.createColoredLargeLabel("", WidgetFactory.whiteColor);
            // Height 130 with a 130 step makes the rows touch; with i = 2 the label spans y 545 to
            // 675.
            label.setBounds(400, 935 - 130 - i * height, 550, height);
            label.setAlignment(Align.center, Align.left);
            label.setEllipsis(true);
            label.setUserObject("");
            stage.addActor(label);
            rankLabels[i] = label;
        }
    }

    private void addRankIcons() {
        rankIcons = new LoadingIndicator[5];
        for (int i = 0; i < rankIcons.length; i++) {
            LoadingIndicator loadingIndicator = new LoadingIndicator(game.getServices().getGame());
            loadingIndicator.setBounds(250, 935 - 130 - i * 130, 121.702126f, 121.702126f);
            stage.addActor(loadingIndicator);
            rankIcons[i] = loadingIndicator;
        }
    }

    private Image[] createPositionImages() {
        int height = 130;
        Image[] images = new Image[5];
        for (int i = 0; i < 5; i++) {
            Image image = new Image();
            image.setBounds(100, 935 - 130 - i * height, 121.702126f, 121.702126f);
            stage.addActor(image);
            images[i] = image;
        }

        return images;
    }

    private Label createPingLabel() {
        Actor image = game.getServices().getGame().onlinePingIcon();
        image.setBounds(1600, 5, 80, 80);
        stage.addActor(image);

        Label label = widgets.createColoredNormalLabel("-", WidgetFactory.whiteColor);
        label.setAlignment(Align.center, Align.left);
        // Placed 20 px right of the ping icon and given the icon's height: x = 1600 + 80 + 20 =
        // 1700.
        label.setBounds(image.getX() + image.getWidth() + 20, image.getY(), 130, image.getHeight());
        stage.addActor(label);

        return label;
    }

    private void addWaitingLabel() {
        waitingLabel = widgets.createColoredLargeLabel(translate("WaitingForRiders") + "...", WidgetFactory.whiteColor);
        waitingLabel.setBounds(100, 5, 600, 80);
        stage.addActor(waitingLabel);
    }

    @Override
    protected void addRankingList() {
    }

    private float getRemainingTime() {
        // Counts down from five seconds and clamps at zero. After 3.2 s of visible continue button
        // this returns 1.8, and past 5 s it stays 0.
        float value = 5f - elapsedTime;
        if (value < 0f) value = 0f;
        return value;
    }

    @Override
    protected void addRidersHeader() {

    }

    private void highlightRank(String username) {
        for (Label rankLabel : rankLabels) {
            if (rankLabel.getUserObject().equals(username)) {
                rankLabel.setColor(WidgetFactory.yellowColor);
            }
        }
    }

    /**
     * Clears every row first so ranks missing from this update leave blank rows. Each rank must be
     * in 1..5 because rank - 1 indexes the five-element arrays, and all five input arrays are read
     * at the same index i. Example: ranks[0] = 3 fills row 2 with "3. " + usernames[0].
     */
    private void updateRanking(int[] ranks, String[] usernames, int[] levelIcons, String[] levelNames, DistributionStore[] storeIcons) {
        for (LoadingIndicator rankIcon : rankIcons) {
            rankIcon.clearImages();
        }
        for (Image positionImage : positionImages) {
            positionImage.setDrawable(null);
        }
        for (Label rankLabel : rankLabels) {
            rankLabel.setText("");
            rankLabel.setUserObject("");
            // Resets any earlier highlight; onDataLoaded reapplies it.
            rankLabel.setColor(WidgetFactory.whiteColor);
        }
        bringToFront();
        OnlineLogoTextures textures = game.getServices().getGame();
        for (int i = 0; i < ranks.length; i++) {
            int rank = ranks[i];
            int position = rank - 1;

            positionImages[position].setDrawable(textures.storeDrawable(storeIcons[i]));
            rankIcons[position].updateIcons(levelIcons[i], levelNames[i]);

            Label rankLabel = rankLabels[position];
            rankLabel.setText(rank + ". " + usernames[i]);
            rankLabel.setUserObject(usernames[i]);
        }
    }

    @Override
    public void goBack() {
        // Kept in a field so bringToFront can keep it above rows that are refreshed while it is
        // open.
        confirmDialog = widgets.createOneButtonDialog(translate("DoYouWantToQuitOnlineGame"), new TargetListener() {
            @Override
            public void onAttach() {
                // The quit message is sent before leaving. The base goBack is then called
                // directly, because calling this override again would open another prompt.
                onlineService.sendQuitGame();
                OnlineLobbyScreen.super.goBack();
            }
        });
        showPopup(confirmDialog);
    }

    @Override
    public void hide() {
        super.hide();
        onlineService.stopPinging();
        // Pairs with show; after hide, server callbacks no longer reach this screen.
        onlineService.removeListener(onlineListener);
    }

    @Override
    protected void addSkipButton() {
        // The bar is added before the base skip button so the button is drawn on top of it.
        addHeaderBar();
        super.addSkipButton();
    }

    @Override
    protected boolean canAutoStart() {
        return false;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        pingLabel.setText(onlineService.getPingTime() + " ms");
        if (onlineService.isPingAcceptable()) {
            pingLabel.setColor(WidgetFactory.whiteColor);
        } else {
            pingLabel.setColor(Color.RED);
        }

        if (continueButton != null && continueButton.isVisible()) {
            // Time accrues only while the continue button exists and is visible, so the countdown
            // holds at five until then.
            elapsedTime += delta;
        }

        float remainingTime = getRemainingTime();
        remainingLabel.setText(translate("RemainingTime") + ": " + NumberFormatter.format(remainingTime, 3, 1) + "s");

        if (remainingTime == 0f) {
            // Once the time hits zero it stays zero, so onUpdate is called on every later frame.
            onUpdate();
        }
    }

    @Override
    public void show() {
        super.show();
        onlineService.startPinging();
        onlineService.addListener(onlineListener);
        if (message != null) {
            // Sent on every show, so a screen shown twice with a message sends it twice.
            onlineService.sendMessage(message);
        }
    }
}
