/*
 * Adapts the race results screen for an online game. Every heat except the one whose number equals
 * the phase's round count runs in online mode. In online mode the info buttons are dropped, a
 * five-second countdown in render calls onUpdate at zero, ping time is shown and coloured each
 * frame, pinging runs between show and hide, and going back asks before quitting. In the last heat
 * the info buttons stay and back uses the base behaviour. Each rider row also gets a loader icon
 * built from the rider's online entry.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.competition.Competitor;
import app.league.season.LeagueSession;
import app.online.OnlineGameClient;
import app.online.RiderEntry;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingIndicator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class OnlineRaceHud extends RaceScreen {

    /**
     * Seconds accumulated by render; advanced only in non-local heats.
     */
    private float elapsed;
    private Label timeLabel;
    private Label pingLabel;
    /**
     * True only for the last heat; it is assigned after the base constructor, so the overrides
     * that run inside that constructor cannot rely on it.
     */
    private boolean isLocalRace;

    public OnlineRaceHud(LeagueSession session, RaceSession race) {
        super(session, race);

        // The base screen creates continueButton only for SeasonSession hosts, so it may be null
        // here.
        if (continueButton != null)
            continueButton.setVisible(false);

        // Example: with a round count of 15, heat 15 is local and heats 1–14 get the countdown and
        // ping display.
        if (race.getRace().getHeatNumber() == race.getRules().getRace().getPhase().getRoundCount())
            isLocalRace = true;

        if (!isLocalRace) {
            timeLabel = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);
            timeLabel.setBounds(100, 5, 100, 80);
            stage.addActor(timeLabel);
        }
    }

    private void addTopBar() {
        Actor bar = widgets.createOnlineBottomBar();
        bar.setBounds(0, 0, 1920, 90);
        bar.setTouchable(Touchable.disabled);
        stage.addActor(bar);

        // pingLabel is created only here, so render needs addSkipButton to have run before it
        // reads pingLabel.
        pingLabel = createPingLabel();
    }

    private Label createPingLabel() {
        Actor brandLabel = game.getServices().getGame().onlinePingIcon();
        if (brandLabel != null) {
            brandLabel.setBounds(1600, 5, 80, 80);
            stage.addActor(brandLabel);
        }
        Label result = widgets.createColoredNormalLabel("-", WidgetFactory.whiteColor);
        result.setAlignment(Align.center, Align.left);
        // Puts the ping text 20 units right of the icon: from x 1600 and width 80 it starts at x
        // 1700, with the icon's y and height.
        result.setBounds(brandLabel.getX() + brandLabel.getWidth() + 20, brandLabel.getY(), 130, brandLabel.getHeight());
        stage.addActor(result);
        return result;
    }

    // Seconds left before the screen moves on by itself
    private float remainingSeconds() {
        // Five-second countdown clamped at zero: elapsed 3.2 gives 1.8, elapsed 6.0 gives 0.
        float result = 5 - elapsed;
        if (result < 0)
            result = 0;
        return result;
    }

    @Override
    protected boolean isInteractive() {
        // Same test as isLocalRace, recomputed because the base constructor calls this before
        // isLocalRace is assigned.
        return race.getRace().getHeatNumber() == race.getRules().getRace().getPhase().getRoundCount();
    }

    @Override
    protected void addRiderRow(Lane lane) {
        super.addRiderRow(lane);
        // positionLabel holds the label the base row just created, so this hides the position for
        // this row.
        positionLabel.setVisible(false);

        int laneCode = lane.getLetterCode() ;
        int riderIndex = (laneCode - 1);

        RaceRider rider = race.getRace().findRiderByNumber(laneCode);
        if (rider != null) {
            Competitor riderEntry = (RiderEntry) rider.getRider();

            LoadingIndicator loader = new LoadingIndicator(game.getServices().getGame());
            // Same spacing as the base rows: lane code 1 gives y 810, lane code 3 gives y 510.
            loader.setBounds(300, 810 - riderIndex * 150,
                    120, 120);
            loader.updateIcons(riderEntry.getNumber2(), riderEntry.getName());
            stage.addActor(loader);

        }
    }

    @Override
    protected void leaveRace() {
        // The quit message is sent before the base method unloads assets and returns to the menu.
        game.getMessages().sendQuitGame();
        super.leaveRace();
    }

    @Override
    public void goBack() {
        if (!isLocalRace) {
            showPopup(widgets.createOneButtonDialog(translate("DoYouWantToQuitOnlineGame"), new TargetListener() {
                @Override
                public void onAttach() {
                    leaveRace();
                }
            }));
        } else
            super.goBack();
    }

    @Override
    public void hide() {
        super.hide();
        if (!isLocalRace)
            game.getMessages().stopPinging();
    }

    @Override
    protected void addSkipButton() {
        // Adds the online bar and the ping label before the base skip button.
        addTopBar();
        super.addSkipButton();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        if (!isLocalRace) {
            OnlineGameClient client = game.getMessages();
            // Ping text turns red whenever the client reports the ping as not acceptable.
            pingLabel.setText(client.getPingTime() + " ms");
            if (client.isPingAcceptable())
                pingLabel.setColor(WidgetFactory.whiteColor);
            else
                pingLabel.setColor(Color.RED);

            elapsed += delta;
            float showTime = remainingSeconds();
            String timeStr = NumberFormatter.format(showTime, 3, 1);
            timeLabel.setText(translate("RemainingTime") + ": " + timeStr + "s");
            // Exact comparison works because remainingSeconds clamps to exactly 0.
            if (showTime == 0)
                onUpdate();
        }
    }

    @Override
    public void show() {
        super.show();

        if (!isLocalRace)
            game.getMessages().startPinging();
    }
}
