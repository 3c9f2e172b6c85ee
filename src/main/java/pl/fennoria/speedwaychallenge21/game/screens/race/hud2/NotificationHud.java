/*
 * Re-posts most race HUD updates onto the libGDX render thread and adds a network ping readout and
 * short notification messages. Each overridden HUD method wraps the superclass call in
 * `Gdx.app.postRunnable`, so it runs before a later frame rather than at once. The ping readout is
 * an icon plus a label. `createWidgets` builds them, `layoutWidgets` places them near the
 * bottom-right, and `updateHud` refreshes the label from `lapTimer` on every HUD update.
 * `timeLabel2` and `icon` are set only in `createWidgets`, so `updateHud` and `layoutWidgets`
 * depend on it having run first.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.online.OnlineGameClient;
import app.resources.GameAssets;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceStandings;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceHud;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;

public class NotificationHud extends RaceHud {

    /**
     * Ping icon, sized 80 by 80 in `createWidgets` and drawn just left of `timeLabel2`.
     */
    private Image icon;
    /**
     * Label showing the current ping in milliseconds; its colour signals whether the ping is
     * acceptable.
     */
    private Label timeLabel2;
    /**
     * Source of the ping time and the acceptable-ping check read on each HUD update.
     */
    private OnlineGameClient lapTimer;

    public NotificationHud(MenuSkin uiSkin,
                           GameAssets resources,
                           Translator localizer,
                           SpriteBatch batch,
                           RaceStandings dialogFactory,
                           OnlineGameClient lapTimer) {
        super(uiSkin, resources, localizer, batch, dialogFactory);
        this.lapTimer = lapTimer;
    }

    @Override
    public void showRiderLabel(final SteerableRider rider) {
        // Deferring to the render thread means the superclass work has not happened yet when this
        // method returns. The same applies to every other wrapped override here.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.showRiderLabel(rider);
            }
        });
    }

    @Override
    public void onRaceStateChanged(final RaceState state) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.onRaceStateChanged(state);
            }
        });
    }

    @Override
    public void onRiderStateChanged(final RuntimeRiderState state) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.onRiderStateChanged(state);
            }
        });
    }

    @Override
    protected void updateHud(float delta) {
        super.updateHud(delta);

        // Text is the raw ping value followed by " ms", for example "120 ms". The colour then
        // switches between the default widget colour and red on every update.
        timeLabel2.setText(lapTimer.getPingTime() + " ms");
        if(lapTimer.isPingAcceptable()) {
            timeLabel2.setColor(WidgetFactory.defaultColor);
        } else {
            timeLabel2.setColor(Color.RED);
        }
    }

    /**
     * Keeps `messageLabel` visible for 6 seconds and then hides it, using an action sequence
     * queued alongside the timed message call.
     */
    private void showMessage(String message) {
        VisibleAction actionVisible = new VisibleAction();
        actionVisible.setVisible(true);
        VisibleAction actionHide = new VisibleAction();
        actionHide.setVisible(false);

        messageLabel.addAction(new SequenceAction(actionVisible, new DelayAction(6), actionHide));
        messageLabel.showTimedMessage(574, message, 5, 74);
    }

    /**
     * The `result` argument is not read; only a fixed translated invitation text is shown.
     */
    public void onInvitationReceived(String[] result) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                showMessage(localizer.translate("OnlineInvitationReceived"));
            }
        });
    }

    public void onRiderRemoved(final SteerableRider removedRider) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The rider's full name is read when the runnable runs, not when this method is
                // called, so it reflects the rider's status at that moment.
                showMessage(localizer.translate("RiderRemoved") + ": " + removedRider.getRiderStatus().getRider().getFullName());
            }
        });
    }

    @Override
    public void fadeOutImages() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.fadeOutImages();
            }
        });
    }

    @Override
    public void alignSlotLabels() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.alignSlotLabels();
            }
        });
    }

    @Override
    public void showButtonIcon(final int id) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.showButtonIcon(id);
            }
        });
    }

    @Override
    protected void createWidgets() {
        super.createWidgets();

        // The icon comes from the game assets after the superclass has created its own widgets.
        icon = resources.getGame().onlinePingIcon();
        icon.setSize(80, 80);

        Label.LabelStyle labelStyle = uiSkin.getStyleProvider().getLabelStyle(LabelStyleType.NORMAL);
        // Starts empty and is filled with text by the first `updateHud`.
        timeLabel2 = new Label("", labelStyle);
        timeLabel2.setSize(150, 80);
    }

    @Override
    public void updateRiderTimes() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.updateRiderTimes();
            }
        });
    }

    @Override
    public void clearTimer() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.clearTimer();
            }
        });
    }

    @Override
    protected void layoutWidgets() {
        super.layoutWidgets();
        float margin = 10;
        // With a margin of 10 the label sits 160 units left of the right edge, for example at x
        // 1760 when `getRightX()` is 1920. The 80-wide icon goes 90 units further left, leaving a
        // 10-unit gap, and both sit 10 units above the bottom.
        float x = getRightX() - 4 * margin - 120;
        placeActor(timeLabel2, x, margin);
        placeActor(icon, x - 90, margin);
    }

    @Override
    public void showLapTime(final SteerableRider rider) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.showLapTime(rider);
            }
        });
    }

    @Override
    public void showReactionTime(final SteerableRider opponent) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationHud.super.showReactionTime(opponent);
            }
        });
    }
}
