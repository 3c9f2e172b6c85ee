/*
 * Adds a vibration on/off row to the inherited options table, starting from the stored setting,
 * and writes the checkbox state back to the options when the panel is left through goBack.
 */
package pl.fennoria.speedwaychallenge21.android.options;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import app.consent.AdsStatusPanel;

import pl.fennoria.speedwaychallenge21.android.GameApplication;
import pl.fennoria.speedwaychallenge21.android.services.OptionsPreferences;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;

public class VibrationOptionsPanel extends AdsStatusPanel {

    public VibrationOptionsPanel(MainMenuScreen screen) {

        super(screen);

        buildContent();
    }

    private CheckBox vibrationBox;

    private OptionsPreferences settings;

    /**
     * Keeps the options object, taken by casting game to GameApplication, in settings so that
     * goBack can write to the same object later.
     */
    protected void buildContent() {

        settings =  ((GameApplication) game).getOptions();

        optionsTable.row().height(110);
        optionsTable.add(createLabel(this.translate("Vibration")));
        vibrationBox = createCheckBox(settings.isVibrationEnabled());
        optionsTable.add(vibrationBox).left().height(100).colspan(3);
    }

    @Override
    public void goBack() {

        super.goBack();

        // This runs after the parent's goBack, and whatever the box shows at that moment is what
        // gets stored.
        final boolean enableVibration = vibrationBox.isChecked();
        settings.setVibrationEnabled(enableVibration);
    }
}
