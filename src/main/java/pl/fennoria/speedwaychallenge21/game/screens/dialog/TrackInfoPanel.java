/*
 * Shows details of the track in a race session: the stored lap record, session rating, track
 * figures, weather and a read-only grip slider, plus a button that opens the record table. The
 * constructor builds every widget once into a Window laid out as a four-column grid.
 * showTrackRecord refills the widgets from a RaceRules and can be called again for another race.
 * Textures, the translator and the profile all come from the AppGame singleton, so it must be set
 * up before the panel is built or filled.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import app.game.AppGame;
import app.textures.MenuTextures;
import app.archive.NumberFormatter;
import app.league.season.LeagueSession;

import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.RecordTableScreen;

public class TrackInfoPanel extends WidgetGroup {
    private WidgetFactory screenContext;
    private MenuTextures assets;
    private Translator textResources;
    /**
     * Session passed to the record table screen when the records button is pressed.
     */
    private LeagueSession trackScreen;

    private Button recordsButton;
    private Label recordLabel, ratingLabel, lengthLabel, spectatorsLabel, pitCapacityLabel, lapsLabel;
    private Image emptyImage;
    private Slider slider;

    public TrackInfoPanel(LeagueSession trackScreen, WidgetFactory screenContext) {

        Window infoWindow = new Window("", screenContext.getStyleProvider().getWindowStyle(WindowStyleType.TRACK_INFO));
        infoWindow.bottom();
        infoWindow.setMovable(false);
        // With childrenOnly, the records button still takes touches while the window body itself
        // is not a touch target.
        infoWindow.setTouchable(Touchable.childrenOnly);
        // Fill parent makes the window take this group's size, so sizing the panel sizes the
        // window.
        infoWindow.setFillParent(true);
        addActor(infoWindow);

        this.screenContext = screenContext;
        this.assets = AppGame.getInstance().getServices().getCareer();
        this.textResources = AppGame.getInstance().getTranslator();
        this.trackScreen = trackScreen;

        recordsButton = screenContext.createTrackRecordsButton();
        recordsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Replaces the current screen rather than opening over it.
                AppGame.getInstance().replaceScreen(new RecordTableScreen(TrackInfoPanel.this.trackScreen));
            }
        });

        recordLabel = screenContext.createColoredNormalLabel("", WidgetFactory.whiteColor);
        Image publicImage = assets.publicIcon();

        ratingLabel = screenContext.createColoredNormalLabel("", WidgetFactory.whiteColor);
        Image capacityImage = assets.capacityIcon();

        lengthLabel = screenContext.createColoredNormalLabel("", WidgetFactory.whiteColor);
        Image spectatorsImage = assets.straightWidthIcon();

        spectatorsLabel = screenContext.createColoredNormalLabel("", WidgetFactory.whiteColor);
        Image cornerWidthImage = assets.cornerWidthIcon();

        pitCapacityLabel = screenContext.createColoredNormalLabel("", WidgetFactory.whiteColor);
        Image trackLengthImage = assets.trackLengthIcon();

        lapsLabel = screenContext.createColoredNormalLabel("", WidgetFactory.whiteColor);

        emptyImage = new Image();
        // Range 0 to 1 in steps of 0.1. It is disabled, so it only displays the value set in
        // showTrackRecord.
        slider = screenContext.createTrackGripSlider(0, 1, 0.1f);
        slider.setDisabled(true);

        Label hardLabel = screenContext.createColoredSmallLabel(textResources.translate("HardTrack"), Color.RED);
        Label normalLabel = screenContext.createColoredSmallLabel(textResources.translate("NormalTrack"), Color.GREEN);
        Label gripLabel = screenContext.createColoredSmallLabel(textResources.translate("GripTrack"), Color.YELLOW);

        // Four 160-wide columns add up to 640, the same width the slider spans across all four
        // columns below.
        infoWindow.columnDefaults(0).width(160);
        infoWindow.columnDefaults(1).width(160);
        infoWindow.columnDefaults(2).width(160);
        infoWindow.columnDefaults(3).width(160);

        infoWindow.row().height(100).padBottom(5).padTop(5);
        // The button is narrower than its 160 column, and the record text spans the other three
        // columns, left aligned.
        infoWindow.add(recordsButton).width(100);
        infoWindow.add(recordLabel).colspan(3).align(Align.left);
        infoWindow.row().height(100).padBottom(5);
        infoWindow.add(publicImage);
        infoWindow.add(ratingLabel);
        infoWindow.add(capacityImage);
        infoWindow.add(lengthLabel);
        infoWindow.row().height(100).padBottom(5);
        infoWindow.add(spectatorsImage);
        infoWindow.add(spectatorsLabel);
        infoWindow.add(cornerWidthImage);
        infoWindow.add(pitCapacityLabel);
        infoWindow.row().height(100).padBottom(15);
        infoWindow.add(trackLengthImage);
        infoWindow.add(lapsLabel);

        // The weather icon goes in this cell once showTrackRecord runs. The empty cell after it
        // fills the fourth column.
        infoWindow.add(emptyImage);
        infoWindow.add();

        infoWindow.row().height(15).padBottom(0);
        // Legend row above the slider: hard on the left, normal centered across the middle two
        // columns, grip on the right.
        infoWindow.add(hardLabel);
        normalLabel.setAlignment(Align.center);
        infoWindow.add(normalLabel).colspan(2).align(Align.center);
        gripLabel.setAlignment(Align.right);
        infoWindow.add(gripLabel).align(Align.right);

        infoWindow.row().height(100).padBottom(0);
        infoWindow.add(slider).colspan(4).width(640);
    }

    public void showTrackRecord(RaceRules rules) {
        Session session = rules.getRace();
        TrackInfo track = session.getDistribution();

        // Default text used when the profile has no record for this record type and track id.
        String record = textResources.translate("TrackRecordNotExist");

        TrackRecord trackRecord = AppGame.getInstance().getDeviceInfo().getProfile().getRecord(rules.getRecordType(), track.getTrackId());

        if (trackRecord != null) {
            // The stored time is in milliseconds, so 65430 ms becomes 65.43 seconds before
            // formatting. The rider's first and last name follow it.
            record = NumberFormatter.format(trackRecord.getFinishTimeInMS() * 0.001f, 5, 2) + "s - " + trackRecord.getRiderFirstName() + " " + trackRecord.getRiderLastName();
        }

        recordLabel.setText(record);
        ratingLabel.setText(session.getRating() + "");
        lengthLabel.setText(track.getLength() + "");
        spectatorsLabel.setText(track.getSpectatorCount() + "m");
        pitCapacityLabel.setText(track.getPitCapacity() + "m");
        lapsLabel.setText(track.getLapCount() + "m");
        emptyImage.setDrawable(assets.weatherIcon(session.getWeather()).getDrawable());
        // Slider.setValue clamps the value to 0..1 and rounds it to the 0.1 step, so a seed of
        // 0.57 shows as 0.6.
        slider.setValue(session.getSeed());
        // The session is attached to the button as its user object, replacing the one from any
        // earlier call.
        recordsButton.setUserObject(session);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Keeps the button's own visibility flag matching the panel's.
        recordsButton.setVisible(visible);
    }
}
