/*
 * Track-group picker that shows four clickable map images with titles in a two-by-two grid: Poland
 * and Sweden on the left, Great Britain and the rest of the world on the right. Tapping an image
 * opens TrackSelectScreen for that group, passing the session context and race rules through
 * unchanged. The Poland image goes through onUpdate, so that path and the screen's default action
 * both choose Poland.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.league.season.TutorialSession;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;

public class SelectTrackGroupScreen extends BaseScreen {

    protected TutorialSession gameContext;

    private RaceRules competition;

    /**
     * Passes the key SelectCountryTrack to the base screen and builds the whole layout once.
     */
    public SelectTrackGroupScreen(TutorialSession gameContext, RaceRules competition) {
        super(gameContext,"SelectCountryTrack", true);
        this.gameContext = gameContext;
        this.competition = competition;
        buildLayout();
    }

    private void buildBritishTracks() {
        Actor polandMap = hud.britishTracksIcon();

        // The right column starts at x = 1021, which is 767 px to the right of the left column at
        // 254. The top row sits at y = 530 and the bottom row at y = 138.
        polandMap.setBounds(1278 - 257,530,645,272);

        polandMap.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                onBritishSelected(event, mx, my, pointer, button);
            }
        });

        stage.addActor(polandMap);
    }

    private void buildBritishLabel() {
        Label polishLabel = widgets.createLargeLabel(translate("BRITISH_TRACKS"), Align.center);

        // Labels are 346 px wide and centred over the 645 px images. For this one, 1021 + (645 -
        // 346) / 2 ≈ 1171. They sit above each image, at y = 821 for the top row and 423 for the
        // bottom row.
        polishLabel.setBounds(1428 - 257,821,346,45);

        stage.addActor(polishLabel);
    }

    private void buildRestOfWorldTracks() {
        Actor polandMap = hud.otherTracksIcon();

        polandMap.setBounds(1278 - 257,138,645,272);

        polandMap.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                onRestSelected(event, mx, my, pointer, button);
            }
        });

        stage.addActor(polandMap);
    }

    private void buildOtherLabel() {
        Label polishLabel = widgets.createLargeLabel(translate("OTHER_TRACKS"), Align.center);

        polishLabel.setBounds(1428 - 257,423,346,45);

        stage.addActor(polishLabel);
    }

    private void buildPolandTracks() {
        Actor polandMap = hud.polishTracksIcon();

        // Only this image's listener calls super.touchUp before acting, and it acts through
        // onUpdate rather than calling openTrackGroup directly.
        polandMap.setBounds(254,530,645,272);

        polandMap.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                super.touchUp(event, mx, my, pointer, button);
                onUpdate();
            }
        });

        stage.addActor(polandMap);
    }

    private void buildPolishLabel() {
        Label polishLabel = widgets.createLargeLabel(translate("POLISH_TRACKS"), Align.center);

        polishLabel.setBounds(403,821,346,45);

        stage.addActor(polishLabel);
    }

    private void buildSwedenTracks() {
        Actor polandMap = hud.swedishTracksIcon();

        polandMap.setBounds(254,138,645,272);

        polandMap.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float mx, float my, int pointer, int button) {
                onSwedenSelected(event, mx, my, pointer, button);
            }
        });

        stage.addActor(polandMap);
    }

    private void buildSwedishLabel() {
        Label polishLabel = widgets.createLargeLabel(translate("SWEDISH_TRACKS"), Align.center);

        polishLabel.setBounds(403,423,346,45);

        stage.addActor(polishLabel);
    }

    private void onBritishSelected(InputEvent event, float mx, float my, int pointer, int button) {
        openTrackGroup(TrackGroup.GreatBritain);
    }

    private void onRestSelected(InputEvent event, float mx, float my, int pointer, int button) {
        openTrackGroup(TrackGroup.RestOfTheWorld);
    }

    private void onSwedenSelected(InputEvent event, float mx, float my, int pointer, int button) {
        openTrackGroup(TrackGroup.Sweden);
    }

    /**
     * Labels are added first and images after. Each label sits above its image, and the two do not
     * overlap.
     */
    private void buildLayout() {
        buildPolishLabel();
        buildBritishLabel();
        buildSwedishLabel();
        buildOtherLabel();

        buildPolandTracks();
        buildBritishTracks();
        buildSwedenTracks();
        buildRestOfWorldTracks();
    }

    /**
     * Protected, so subclasses can change where a group leads. Every image tap and onUpdate ends
     * here.
     */
    protected void openTrackGroup(TrackGroup group) {
        this.changeScreen(new TrackSelectScreen(gameContext, competition, group));
    }

    /**
     * Poland is the default group, and tapping the Poland image reaches it through this method.
     */
    @Override
    public void onUpdate() {
        openTrackGroup(TrackGroup.Poland);
    }
}
