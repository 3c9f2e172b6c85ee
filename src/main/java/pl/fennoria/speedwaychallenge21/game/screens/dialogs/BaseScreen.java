/*
 * Base for full-screen menus drawn on a 1920x1080 fit-viewport stage. The constructor builds a
 * shared frame of background, top bar, title, two animated counters, a close logo, an optional
 * back button and a hidden invitation banner, and subclasses then add their own actors on top.
 * show() takes input, catches the back key, starts the counter animations and subscribes the
 * online listener, which hide() removes again. Score gains are read from the player profile and
 * queued on one floating label as a chain of fly-to-counter animations.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.AnimatedCounterLabel;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import app.game.AppGame;
import app.profile.ProfileManager;
import app.profile.PlayerProfile;
import app.online.NoOpOnlineListener;
import app.textures.MenuTextures;
import app.archive.NumberFormatter;
import app.league.season.LeagueSession;

public abstract class BaseScreen implements Screen {
    /**
     * Subscribed in show() and removed in hide(), so only the visible screen reacts to online file
     * listings.
     */
    private final NoOpOnlineListener resultListener;
    protected WidgetFactory widgets;
    protected MenuTextures hud;
    protected AppGame game;
    protected Translator translator;
    protected LeagueSession host;
    protected final Stage stage;
    private Label floatingLabel, titleLabel;
    private Window invitationWindow;
    private final boolean showExtras;
    protected AnimatedCounterLabel leftTimer, rightTimer;
    /**
     * The chain that plays the score animations one after another; startScoreAnimation replaces it
     * and animateScore appends to it, so it must exist before animateScore runs.
     */
    private SequenceAction pendingActions;
    protected Button backButton;


    /**
     * Builds a screen with no title and with the back button.
     */
    public BaseScreen(LeagueSession host) {
        this(host, "");
    }

    public BaseScreen(LeagueSession host, String heading) {
        this(host, heading, true);
    }

    /**
     * showExtras decides whether the back button is built; the title is only set when the heading
     * is non-empty.
     */
    public BaseScreen(LeagueSession host, String heading, boolean showExtras) {
        this.host = host;
        this.showExtras = showExtras;

        game = AppGame.getInstance();
        translator = game.getTranslator();
        hud = game.getServices().getCareer();

        resultListener = new NoOpOnlineListener() {
            @Override
            public void onFileListing(String[] fileNames, String[] errorMessages, long[] errorCodes) {
                // The callback may arrive off the render thread, so the UI work is posted to run
                // on the render thread at the next frame.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showTransferResult(fileNames, errorMessages, errorCodes);
                    }
                });
            }
        };

        widgets = new WidgetFactory(game.getSkin(), translator);
        // All bounds used by this class and its subclasses are in this 1920x1080 virtual space,
        // scaled to fit the window; key presses are routed to the overridable handleKeyDown.
        stage = new Stage(new FitViewport(1920, 1080)) {
            @Override
            public boolean keyDown(int keyCode) {
                return handleKeyDown(keyCode);
            }
        };

        // Runs inside the constructor, so addSkipButton, which is overridable, runs before any
        // subclass constructor body; setTitle below relies on titleLabel being assigned here.
        buildLayout();

        if (heading.length() > 0)
            setTitle(translator.translate(heading));
    }

    /**
     * Actors are drawn in the order they are added, so the background goes first and the
     * invitation window last, keeping it above everything built here.
     */
    private void buildLayout() {
        addBackground();
        addTopBanner();
        addCloseButton();
        addFloatingLabel();
        addLeftTimer();
        addRightTimer();
        titleLabel = addTitleLabel();
        if (showExtras)
            addSkipButton();
        addInvitationWindow();
    }

    private void addBackground() {
        Actor bg = hud.menuBackgroundIcon();
        bg.setBounds(0, 0, 1920, 1080);
        stage.addActor(bg);
    }

    private void addFloatingLabel() {
        floatingLabel = widgets.createAlignedColoredLargeLabel("", WidgetFactory.yellowColor, Align.center);
        floatingLabel.setSize(400, 150);
        // Starts fully transparent; animateScore fades it in only while a score is shown.
        floatingLabel.getColor().a = 0;
        stage.addActor(floatingLabel);
    }

    private void addInvitationWindow() {
        invitationWindow = widgets.createDefaultWindow("");
        invitationWindow.setVisible(false);
        // Lets the window sit above the top edge (y 1080) so it can slide in from off screen
        // without being clamped back inside the stage.
        invitationWindow.setKeepWithinStage(false);
        Actor label = widgets.createDefaultLargeLabel(translate("OnlineInvitationReceived"));
        label.setColor(WidgetFactory.yellowColor);
        invitationWindow.add(label).expand();
        stage.addActor(invitationWindow);
    }

    private void addCloseButton() {
        Actor closeButton = hud.menuLogoIcon();
        closeButton.setBounds(845, 1000, 223, 67);
        closeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // onCloseClicked does nothing here; subclasses override it to react to the logo.
                onCloseClicked();
            }
        });

        stage.addActor(closeButton);
    }

    private void addLeftTimer() {
        leftTimer = widgets.createScpIcon(70);
        leftTimer.setBounds(1420, 1000, 262, 70);
        stage.addActor(leftTimer);
    }

    private void addRightTimer() {
        rightTimer = widgets.createScsIcon(70);
        // Placed 300 units right of the left counter, at x 1720.
        rightTimer.setBounds(1420 + 300, 1000, 262, 70);
        stage.addActor(rightTimer);
    }

    private Label addTitleLabel() {
        Label title = widgets.createColoredLargeLabel("", WidgetFactory.orangeColor);
        title.setAlignment(Align.left);
        title.setBounds(124, 1000, 700, 70);
        // Long titles are cut off with an ellipsis to stay within the 700-unit width left of the
        // logo.
        title.setEllipsis(true);

        stage.addActor(title);
        return title;
    }

    private void addTopBanner() {
        Actor top = widgets.createTopBarWindow();
        top.setBounds(0, 990, 1920, 90);
        // The bar only decorates, so it never takes touches meant for the actors around it.
        top.setTouchable(Touchable.disabled);
        stage.addActor(top);
    }

    protected void setTitle(String value) {
        titleLabel.setText(value);
    }


    protected void showPopup(BaseDialog popup) {
        game.getScreens().showDialog(stage, popup);
    }

    protected void changeScreen(Screen screen) {
        game.replaceScreen(screen);
    }

    protected void changeScreenKeepStack(Screen screen) {
        game.showScreen(screen);
    }

    protected void changeScreenWithFlag(Screen screen, int param) {
        game.showScreenWithMode(screen, param);
    }

    // Flies a "+N TYPE" label from the screen centre to the given counter, then starts its animation.
    protected void animateScore(final long score, final String type, final AnimatedCounterLabel label) {
        // A zero score queues nothing, so the counter is not started for it.
        if (Math.abs(score) > 0) {
            SequenceAction seq = new SequenceAction();
            seq.addAction(Actions.moveTo(0, 500, 0));
            seq.addAction(Actions.fadeIn(0));
            // The text is built when this step runs, not when it is queued; positive scores get a
            // "+ " prefix, others keep the formatter's output, followed by the type, e.g. "SCP".
            seq.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    String msg = NumberFormatter.formatWithSpaces(score) + " " + type;
                    if (score > 0)
                        msg = "+ " + msg;
                    floatingLabel.setText(msg);

                    floatingLabel.toFront();
                    return true;
                }
            });
            seq.addAction(Actions.moveTo(760, 500, 0.25f));
            seq.addAction(Actions.delay(1));
            // The target position is read from the counter when the chain is built, and the label
            // moves there while fading out over the same 0.5 s.
            seq.addAction(new ParallelAction(
                    Actions.moveTo(label.getX(), label.getY(), 0.5f), Actions.fadeOut(0.5f))
            );

            seq.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    game.getCache().playIntro();

                    floatingLabel.toBack();
                    label.startAnimation();
                    return true;
                }
            });

            // Appending to the shared sequence makes the SCP and SCS animations play one after the
            // other instead of together.
            pendingActions.addAction(seq);
        }
    }

    @Override
    public void render(float delta) {
        // Actions advance before the clear and draw; the counters are animated by hand each frame
        // with the same delta.
        stage.act(delta);

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        leftTimer.animate(delta);
        rightTimer.animate(delta);

        stage.draw();
    }

    public void goBack() {
        game.resetScreens();
    }

    @Override
    public void dispose() {
        if (stage != null)
            stage.dispose();
    }

    @Override
    public void hide() {
        // Pairs with the addListener in show(), so a hidden screen stops receiving listing
        // results.
        game.getMessages().removeListener(resultListener);
    }

    protected void addSkipButton() {
        backButton = widgets.createReturnButton();
        backButton.setBounds(0, 92, 72, 145);
        backButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackTouched(event, x, y, pointer, button);
            }
        });

        stage.addActor(backButton);
    }

    private void onBackTouched(InputEvent event, float x, float y, int pointer, int button) {
        goBack();
    }

    public void onUpdate() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resize(int width, int height) {
        // true re-centres the camera so the 1920x1080 area stays centred after the window size
        // changes.
        stage.getViewport().update(width, height, true);
    }

    protected boolean handleKeyDown(int keyCode) {
        // Back is caught in show(), so the Android back key reaches here and resets the screens
        // like the back button; any other key is left unhandled.
        if (keyCode == Input.Keys.BACK) {
            goBack();
            return true;
        }

        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // Without catching it, the back key would go to the system instead of to handleKeyDown.
        Gdx.input.setCatchBackKey(true);
        // Runs on every show, so gains collected while another screen was visible are animated
        // when this one returns.
        startScoreAnimation();
        game.getMessages().addListener(resultListener);
    }

    protected void refreshProgress() {
        ProfileManager manager = game.getDeviceInfo();
        if (manager != null && manager.hasProfile()) {
            PlayerProfile profile = manager.getProfile();

            // The taken amount is read before the total; if take returns 200 and getPlusTime
            // returns 1000, the counter gets 800 and 1000 and a "+ 200 SCP" label flies to it.
            long plus = profile.takePlusTime();
            leftTimer.setValues(profile.getPlusTime() - plus, profile.getPlusTime());
            animateScore(plus, "SCP", leftTimer);

            long minus = profile.takeMinusTime();
            rightTimer.setValues(profile.getMinusTime() - minus, profile.getMinusTime());
            animateScore(minus, "SCS", rightTimer);
        }
    }

    protected void startScoreAnimation() {
        // A fresh sequence is needed before refreshProgress, since animateScore appends to it; the
        // sequence is attached to the floating label afterwards.
        pendingActions = new SequenceAction();
        refreshProgress();
        floatingLabel.addAction(pendingActions);
    }

    protected MenuTextures getMenuTextures() {
        return game.getServices().getCareer();
    }

    protected String translate(String value) {
        return translator.translate(value);
    }

    protected void showTransferResult(String[] fileNames, String[] errorMessages, long[] errorCodes) {
        // Any error message turns quiet mode on, even when the banner is already moving; an empty
        // list turns it off again.
        if (errorMessages.length != 0) {
            AppGame.getInstance().getMessages().setQuietMode(true);

            // While the banner is still sliding or waiting, a second result does not queue another
            // slide.
            if (invitationWindow.hasActions())
                return;

            // Starts just above the visible area; the sequence shows it, moves it down 100 in 1 s,
            // waits 3 s, moves it back up in 1 s and hides it, 5 s in all.
            invitationWindow.setBounds(310, 1080, 1300, 100);
            VisibleAction in = new VisibleAction();
            in.setVisible(true);

            MoveByAction up = new MoveByAction();
            up.setAmountY(-100);
            up.setDuration(1);

            MoveByAction down = new MoveByAction();
            down.setAmountY(100);
            down.setDuration(1);

            VisibleAction out = new VisibleAction();
            out.setVisible(false);

            SequenceAction action = new SequenceAction(in, up, new DelayAction(3), down, out);
            invitationWindow.addAction(action);
        } else {

            AppGame.getInstance().getMessages().setQuietMode(false);

        }
    }

    protected void returnToMenu() {
        game.resetScreens();
    }

    protected void onCloseClicked() {
    }
}
