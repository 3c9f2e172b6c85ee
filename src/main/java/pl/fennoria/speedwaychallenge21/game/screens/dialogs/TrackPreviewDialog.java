/*
 * Previews the track named by the given race rules: its title, its country flag, a miniature image
 * in a framed window, and a TrackInfoPanel showing the track record. build reads the track once
 * from the race's distribution and passes it to each part, so raceRules must be set before build
 * runs, as the constructor does. A hidden click area 1000 by 100 is also placed above the preview.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.screens.squad.TrackInfoFinder;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TrackInfoPanel;
import app.league.season.LeagueSession;

public class TrackPreviewDialog extends BaseScreen {

    private Label trackNameLabel;
    private Image logoImage;
    private Image previewImage;
    private Window previewWindow;
    private Image clickTarget;
    private RaceRules raceRules;

    public TrackPreviewDialog(LeagueSession host, RaceRules raceRules) {
        super(host, "TrackPreview");
        this.raceRules = raceRules;

        build();
    }

    private void addLogo(TrackInfo info) {

        // The flag sits at the left of the title row, and the title label starts just to its right
        // at x 352.
        logoImage = hud.flagIcon(info.getCountry());
        logoImage.setBounds(144, 81, 160, 160);
        stage.addActor(logoImage);
    }

    private void addPreview(TrackInfo info) {

        // The frame is added before the image, so the image draws on top of it. The image is inset
        // 20 on each side and 30 from the bottom (a 1040 by 605 frame around a 1000 by 550 image),
        // and the frame ignores touch.
        previewWindow = widgets.createDefaultWindow("");
        previewWindow.setBounds(80, 300, 1040, 605);
        previewWindow.setTouchable(Touchable.disabled);
        stage.addActor(previewWindow);

        previewImage = new Image(game.getServices().getTextureAssets().getMiniatureTexture(info));
        previewImage.setBounds(100, 330, 1000, 550);
        stage.addActor(previewImage);

        clickTarget = new Image();
        clickTarget.setVisible(false);
        clickTarget.setBounds(460, 265, 1000, 100);

        clickTarget.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The track screen is looked up from the same distribution the preview shows. When
                // no screen is found, the click has no effect.
                pl.fennoria.speedwaychallenge21.game.screens.squad.TrackInfo trackScreen = TrackInfoFinder.find(raceRules.getRace().getDistribution());
                if (trackScreen != null) {

                    game.resetScreens();
                    trackScreen.open();
                    throw null;
                }
            }
        });

        stage.addActor(clickTarget);
    }

    private void addTeamPanel() {

        // The panel shows the record for these race rules and is sized after it has been added to
        // the stage.
        TrackInfoPanel trackPanel = new TrackInfoPanel(host, widgets);
        trackPanel.showTrackRecord(raceRules);

        stage.addActor(trackPanel);
        trackPanel.setBounds(1150, 300, 750, 605);

    }

    private void addTrackName(TrackInfo info) {

        trackNameLabel = widgets.createXLargeLabel(info.getTitle(), Align.left);
        trackNameLabel.setBounds(352, 81, 1138, 160);

        stage.addActor(trackNameLabel);

    }

    private void build() {

        TrackInfo trackInfo = raceRules.getRace().getDistribution();

        addTrackName(trackInfo);
        addLogo(trackInfo);
        addPreview(trackInfo);
        addTeamPanel();
    }
}
