/*
 * Browses the tracks of one group a single track at a time and either starts a race on an owned
 * track or buys a locked one. trackIndex is the shared cursor into tracks. The arrow handlers
 * unload the current track's miniature, move the cursor and call refreshTrackDisplay. That method
 * redraws the texture, flag, name and button visibility. The Play button, the Buy button, a click
 * on the track view and onUpdate all go through purchaseOrSelectTrack, which chooses between
 * selecting, confirming a purchase and reporting a shortfall. The first display happens in show,
 * not in the constructor.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.TutorialSession;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.squad.TrackInfoFinder;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LockedItemTable;

/**
 * Screen for selecting or purchasing a track.
 * <p>
 * Displays the current track with navigation arrows (previous/next)
 * and either a "Select" button (for owned tracks) or a "Buy" button
 * (for locked tracks).
 */
public class TrackSelectScreen extends BaseScreen {

    private Image detailImage;
    private LockedItemTable trackView;
    private Label trackNameLabel;
    private Image countryFlag;
    private Button prevButton;
    private Button nextButton;
    private Button selectButton;
    private Button buyButton;
    private Window infoWindow;

    private TutorialSession careerModel;
    private RaceRules careerData;
    private TrackInfo[] tracks;
    private int trackIndex;

    public TrackSelectScreen(TutorialSession tutorial, RaceRules careerData, TrackGroup group) {

        super(tutorial, "SelectTrack", true);

        // Widgets are created before the track fields are assigned, which is fine because none of
        // the create methods reads them. refreshTrackDisplay, which needs tracks, first runs in
        // show.
        createWidgets();

        this.careerModel = tutorial;
        host = tutorial;
        this.careerData = careerData;
        // The cursor starts at 0, so getCurrentTrack expects the group to hold at least one track
        // for this season.
        tracks = group.getTracks(tutorial.getSeason());
        trackIndex = 0;
    }

    private void onBuyButtonClicked() {
        purchaseOrSelectTrack();
    }

    private void onPrevTrackClicked() {
        if (trackIndex > 0) {
            TrackInfo track = getCurrentTrack();
            // The miniature is unloaded before the index moves, because getCurrentTrack reads
            // trackIndex. Once the index moved, the wrong track would be unloaded.
            game.getServices().getTextureAssets().unloadMiniature(track);
            --trackIndex;
            refreshTrackDisplay();
        }
    }

    private void onSelectButtonClicked() {
        purchaseOrSelectTrack();
    }

    private void onNextTrackClicked() {
        if (trackIndex < tracks.length - 1) {
            TrackInfo track = getCurrentTrack();
            game.getServices().getTextureAssets().unloadMiniature(track);
            ++trackIndex;
            refreshTrackDisplay();
        }
    }

    private void buyTrack(TrackInfo track) {
        // The track is added to the device profile, and the display is refreshed so the view and
        // the buy/select buttons are recomputed for the same index.
        game.getDeviceInfo().addTrack(track);
        refreshTrackDisplay();
        startScoreAnimation();
    }

    private void createBuyButton() {
        buyButton = widgets.createUnlockTrackButton();
        // The Buy and Play buttons sit side by side at y 92. updateNavigationButtons shows exactly
        // one of them, based on whether the current track is available.
        buyButton.setBounds(1360, 92, 145, 145);
        buyButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBuyButtonClicked();
            }
        });
        stage.addActor(buyButton);
    }

    private void createCountryFlag() {
        // Poland is only the initial flag. refreshTrackDisplay replaces the drawable with the
        // current track's country.
        countryFlag = hud.flagIcon(Country.Poland);
        countryFlag.setBounds(144, 81, 170, 170);
        stage.addActor(countryFlag);
    }

    private void createPrevButton() {
        prevButton = widgets.createLeftArrowButton();
        prevButton.setBounds(127, 537, 188, 188);
        prevButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onPrevTrackClicked();
            }
        });
        stage.addActor(prevButton);
    }

    private void createSelectButton() {
        selectButton = widgets.createPlayButton();
        selectButton.setBounds(1517, 92, 240, 145);
        selectButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSelectButtonClicked();
            }
        });
        stage.addActor(selectButton);
    }

    private void createNextButton() {
        nextButton = widgets.createRightArrowButton();
        nextButton.setBounds(1617, 537, 188, 188);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onNextTrackClicked();
            }
        });
        stage.addActor(nextButton);
    }

    private void createTrackView() {
        infoWindow = widgets.createDefaultWindow("");
        infoWindow.setBounds(440, 378, 1040, 555);
        // The frame window ignores touches. The track view is added after it, so it draws above
        // the window and receives the clicks.
        infoWindow.setTouchable(Touchable.disabled);
        stage.addActor(infoWindow);

        trackView = widgets.createToggle(true);
        trackView.setTouchable(Touchable.enabled);
        trackView.setBounds(460, 408, 1000, 500);
        trackView.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onTrackClicked();
            }
        });
        stage.addActor(trackView);

        detailImage = new Image();
        // The detail strip stays hidden until a track has detail info. It sits just below the
        // track view, at y 295 with a height of 100.
        detailImage.setVisible(false);
        detailImage.setBounds(460, 295, 1000, 100);
        detailImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showTrackDetail();
            }
        });
        stage.addActor(detailImage);
    }

    private void createTrackNameLabel() {
        trackNameLabel = widgets.createLargeLabel("", 8);
        trackNameLabel.setBounds(352, 81, 1138, 170);
        stage.addActor(trackNameLabel);
    }

    private TrackInfo getCurrentTrack() {
        return tracks[trackIndex];
    }

    @Override
    public void show() {
        super.show();
        refreshTrackDisplay();
    }

    private void createWidgets() {
        createTrackView();
        createPrevButton();
        createNextButton();
        createCountryFlag();
        createTrackNameLabel();
        createSelectButton();
        createBuyButton();
    }

    private void purchaseOrSelectTrack() {
        TrackInfo track = getCurrentTrack();

        // There are three outcomes. An available track is selected and its miniature unloaded. A
        // locked track the profile can afford opens a confirm dialog priced from getPrimary.
        // Otherwise a message states the SCP needed.
        if (track.isAvailable()) {
            selectTrack(track);
            game.getServices().getTextureAssets().unloadMiniature(track);
        } else if (game.getDeviceInfo().getProfile().canAfford(track.getPrimary())) {

            String priceText = NumberFormatter.formatScp(track.getPrimary());
            String message = translate("AreYouSureYouWantToBuyTrackFor") + " " + priceText + "?";

            // The listener carries the track as its target, so confirming buys the track that was
            // shown when the dialog opened.
            showPopup(widgets.createOneButtonDialog(message, new TargetListener(track) {
                @Override
                public void onAttach() {
                    buyTrack((TrackInfo) getTarget());
                }
            }));
        } else {

            String needText = NumberFormatter.formatScp(track.getPrimary());
            String message = translate("NotEnoughSCP") + "\r\n" + translate("YouNeed") + " " + needText + "!";

            showPopup(widgets.createDialogWithText(message));
        }
    }

    private void updateNavigationButtons() {
        // The previous arrow is hidden at index 0 and the next arrow at the last index. With three
        // tracks, index 2 hides next. With a single track, both are hidden.
        if (trackIndex == 0) {
            prevButton.setVisible(false);
        } else {
            prevButton.setVisible(true);
        }

        if (trackIndex == tracks.length - 1) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }

        if (getCurrentTrack().isAvailable()) {
            selectButton.setVisible(true);
            buyButton.setVisible(false);
        } else {
            buyButton.setVisible(true);
            selectButton.setVisible(false);
        }
    }

    private void refreshTrackDisplay() {
        TrackInfo track = getCurrentTrack();
        trackView.setTexture(track, game.getServices().getTextureAssets().getMiniatureTexture(track));
        countryFlag.setDrawable(hud.flagIcon(track.getCountry()).getDrawable());
        trackNameLabel.setText(track.getTitle());
        updateNavigationButtons();
        pl.fennoria.speedwaychallenge21.game.screens.squad.TrackInfo detail = TrackInfoFinder.find(track);

        // Without detail info the window spans y 378 with height 555. With detail it spans y 278
        // with height 655. The top edge stays at 933 in both cases, and the extra 100 pixels cover
        // the detail strip.
        if (detail == null) {
            infoWindow.setY(378);
            infoWindow.setHeight(555);
            detailImage.setVisible(false);
            detailImage.setDrawable(null);
        } else {
            infoWindow.setY(278);
            infoWindow.setHeight(655);
            detailImage.setVisible(true);
            hud.createIcon(detail);
            throw null;
        }
    }

    private void showTrackDetail() {
        pl.fennoria.speedwaychallenge21.game.screens.squad.TrackInfo detail = TrackInfoFinder.find(getCurrentTrack());
        if (detail != null) {
            game.getStorage();
            detail.getLink();
            throw null;
        }
    }

    private void onTrackClicked() {
        purchaseOrSelectTrack();
    }

    protected void selectTrack(TrackInfo track) {

        // The tutorial is finished and the race session is configured first: it gets the chosen
        // track, is randomized, and its riders are ranked by the current standings. Only then is
        // the start screen created, with flag 3.
        careerModel.finishTutorial();
        Session session = careerData.getRace();
        session.setDistribution(track);
        session.randomize();
        session.rankRiders(session.getStandings());
        changeScreenWithFlag(ScreenFactory.createStartScreen(host, careerData), 3);
    }

    @Override
    public void goBack() {
        super.goBack();
        // Leaving the screen releases the miniature of the track currently shown.
        game.getServices().getTextureAssets().unloadMiniature(getCurrentTrack());
    }

    @Override
    public void onUpdate() {
        // An update retries the same select-or-buy path for the current track.
        purchaseOrSelectTrack();
    }
}
