/*
 * Shows the ad consent prompt: a question, a wrapped description, an OK button, a No thanks button
 * and a link to the privacy policy. OK stores personalized ads and turns music off, while No
 * thanks stores non-personalized ads and turns music on. Either way, a parent options screen, if
 * one was given, is refreshed to show the new choice before this screen returns to the menu. With
 * no parent, this is the prompt the startup consent check opens.
 */
package app.consent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game.AppGame;
import app.screen.race.RaceScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.OptionsScreen;
import pl.fennoria.speedwaychallenge21.mobile.others.AdsType;

public class PersonalizeAdsScreen extends BaseScreen {
    private RaceScreen game;
    private OptionsScreen parentScreen;

    /**
     * With no parent, no screen is refreshed after a choice.
     */
    public PersonalizeAdsScreen() {
        this(null);
    }

    private void acceptNonPersonalizedAds() {
        game.getAds2().setAdsType(AdsType.NonPersonalized);
        game.setMusicEnabled(true);
        // Lets the parent redraw with the stored choice before this screen closes.
        refreshParentScreen();
    }

    private void acceptPersonalizedAds() {
        game.getAds2().setAdsType(AdsType.Personalized);
        game.setMusicEnabled(false);
        refreshParentScreen();
    }

    private void refreshParentScreen() {
        if(parentScreen!=null) parentScreen.refresh();

        // Called even without a parent, so the startup prompt also leaves through returnToMenu
        // after a choice.
        returnToMenu();
    }

    private void addConsentDescription() {
        String description = translate("AdConsentDescription");
        Label label = widgets.createAlignedNormalLabel(description, Align.center);

        // Layout uses fixed coordinates: the query sits at y 830, and this description fills the
        // 400 units below it, starting at y 430.
        label.setBounds(100, 430f, 1720f, 400f);
        label.setWrap(true);
        stage.addActor(label);
    }

    private void addNoThanksButton() {
        String noThanks = translate("NoThankYou");
        TextButton plButton = widgets.createDefaultTextButton(noThanks);

        // Sits to the right of the OK button at x 400; each button is 500 wide, which leaves a gap
        // of 100 between them.
        plButton.setBounds(1000f, 280f, 500f, 100f);
        plButton.addListener(new EnabledClickListener(){
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                acceptNonPersonalizedAds();
            }
        });
        stage.addActor(plButton);
    }

    private void addPrivacyPolicyLink() {
        String plPolicyText = translate("ShowOurPrivacyPolicy");
        Actor label = widgets.createAlignedColoredNormalLabel(plPolicyText, WidgetFactory.yellowColor, Align.center);

        label.setBounds(100, 80f, 1720f, 100f);
        label.addListener(new ClickListener(){
            public void clicked (InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                openPrivacyPolicy();
            }
        });
        stage.addActor(label);
    }

    private void addConsentQuery() {
        String consentQueryText = translate("AdConsentQuery");
        Label label = widgets.createLargeLabel(consentQueryText, Align.center);

        label.setBounds(100, 830f, 1720f, 100f);
        label.setWrap(true);
        stage.addActor(label);
    }

    private void addOkButton() {
        String ok = translate("OK");
        TextButton plButton = widgets.createDefaultTextButton(ok);

        plButton.setBounds(400f, 280f, 500f, 100f);
        plButton.addListener(new EnabledClickListener(){
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                acceptPersonalizedAds();
            }
        });
        stage.addActor(plButton);
    }

    private void buildLayout2() {
        addConsentQuery();
        addConsentDescription();
        addOkButton();
        addNoThanksButton();
        addPrivacyPolicyLink();
    }

    private void openPrivacyPolicy() {
        Gdx.net.openURI("http://www.studio.example/polityka_prywatnosci.html");
    }

    // Without a parent screen this is the startup consent prompt, so backing out quits the app
    @Override
    public void goBack() {
        if (parentScreen != null) {
            super.goBack();
        } else {
            com.badlogic.gdx.Gdx.app.exit();
        }
    }

    public PersonalizeAdsScreen(OptionsScreen parentScreen) {
        // The third argument is true only when a parent exists.
        super(null, "PersonalizeYourAdExperience", parentScreen != null);

        // The layout is built before game and parentScreen are assigned; the click handlers read
        // them only when invoked, after the constructor has finished.
        buildLayout2();

        game = (RaceScreen) AppGame.getInstance();
        this.parentScreen = parentScreen;
    }
}
