/*
 * Adds a row to the options screen that shows the player's ad consent on a button and opens the ad
 * personalization screen when the button is pressed. buildLayout creates the button and refresh
 * rewrites its text from the stored consent, so buildLayout has to run first. The consent screen
 * gets this panel as its parent so that it can call refresh once a choice is made.
 */
package app.consent;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.game.AppGame;
import app.screen.race.RaceScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.OptionsScreen;
import pl.fennoria.speedwaychallenge21.mobile.others.GDPRConsent;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;

public class AdsStatusPanel extends OptionsScreen {
    protected RaceScreen game = (RaceScreen) AppGame.getInstance();
    private TextButton changeButton;

    @Override
    protected void buildLayout() {
        super.buildLayout();

        optionsTable.row().height(110f);

        String adStatusTitle = translate("ShowingAds");

        optionsTable.add(createLabel(adStatusTitle));

        changeButton = widgets.createDefaultTextButton(translate("Change"));
        changeButton.addListener(new EnabledClickListener(){
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                changeScreen(new PersonalizeAdsScreen(AdsStatusPanel.this));
            }
        });
        // The button spans two columns, and the empty cell after it fills out the row.
        optionsTable.add(changeButton).colspan(2).width(810f).height(100f).left();

        optionsTable.add();
    }

    /**
     * Must run after buildLayout, because changeButton is only created there.
     */
    @Override
    public void refresh() {
        super.refresh();

        GDPRConsent consent = game.getAds2().getConsent();

        if (consent!=null) {
            // Shows the translated ads type name followed by the consent date in parentheses. With
            // no stored consent the button keeps the plain "Change" label.
            changeButton.setText(translate(consent.getAdsType().name())+" ("+consent.getConsentDate().toString()+")");
        } else {
            changeButton.setText(translate("Change"));
        }
    }

    public AdsStatusPanel(MainMenuScreen mainMenuScreen) {
        super(mainMenuScreen);
    }
}
