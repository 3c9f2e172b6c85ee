/*
 * Plays a scripted tutorial over the competition start screen, advancing through numbered hints.
 * The first hint shows on construction. Taps on a full-screen transparent window, or calls to
 * onUpdate, advance to hint 2. After that, onUpdate falls through to the base behaviour and the
 * continue and next buttons are raised above the tap catcher. Back navigation does nothing, and
 * the next button leaves through exitToMenu, which resets the intro state, audio, assets and
 * camera before opening an overlay screen. A checkbox switches music and sound together and pushes
 * the new volumes to the sound manager.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.league.season.TutorialSession;
import app.profile.GameOptions;
import app.sound.GameSoundManager;

import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TutorialStrings;

public class TutorialScreen extends StartCompetitionScreen {
    private GameOptions settings;
    private GameSoundManager soundService;
    private Window overlay;
    private Label hintLabel;
    private TutorialStrings hintProvider;
    /**
     * Number of hints shown so far; starts at 0, and the first showNextHint call sets it to 1.
     */
    private int hintIndex;
    private CheckBox soundCheckBox;
    private TutorialSession gameMode;
    private Window tapCatcher;
    private Button nextButton;

    public TutorialScreen(TutorialSession session, RaceRules screenModel) {
        super(session, screenModel);
        this.gameMode = session;
        settings = GameOptions.getInstance();
        soundService = game.getCache();

        nextButton = widgets.createNextUserRaceButton();
        // Added hidden; show makes it visible.
        nextButton.setBounds(1200, 92, 240, 145);
        nextButton.setVisible(false);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                exitToMenu();
            }
        });
        stage.addActor(nextButton);

        hintProvider = game.createGameScreen(translator);

        overlay = widgets.createTutorialWindow();
        overlay.setFillParent(true);
        // Not touchable, so it only darkens or decorates the screen and lets taps reach the tap
        // catcher above it.
        overlay.setTouchable(Touchable.disabled);
        stage.addActor(overlay);

        hintLabel = widgets.createSolidBorderedLabel("");
        hintLabel.setWrap(true);
        hintLabel.setBounds(300, 315, 1300, 40);
        stage.addActor(hintLabel);

        tapCatcher = widgets.createTransparentTitledWindow("");
        tapCatcher.setFillParent(true);
        tapCatcher.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Taps advance only the first hint; from hint 2 on the catcher is sent to the
                // back.
                if (hintIndex < 2) {
                    showNextHint();
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, which scene2d requires before it delivers the
                // matching touchUp.
                return true;
            }
        });
        stage.addActor(tapCatcher);

        soundCheckBox = widgets.createOrangeCheckBox(translate("MusicAndSound"));
        // Checked unless both music and sound volumes are 0.
        soundCheckBox.setChecked(GameOptions.getInstance().getMusicVolume() == 0 && GameOptions.getInstance().getSoundVolume() == 0 ? false : true);
        soundCheckBox.setVisible(false);
        soundCheckBox.setBounds(500, 140, 520, 50);
        soundCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                settings.setAudioEnabled(soundCheckBox.isChecked());
                // The options are changed first, then the sound manager reads the volumes back
                // from them.
                soundService.setEffectsVolume(settings.getSoundVolume());
                soundService.setMusicLevel(settings.getMusicVolume());
            }
        });
        stage.addActor(soundCheckBox);
        hideTrackInfo();
        // Hidden to match the empty goBack override.
        backButton.setVisible(false);
        showNextHint();
    }

    private void showNextHint() {
        hintIndex++;

        // The text is cleared, then the label is resized to 1300 x 40 and grown to 1300 x 600 over
        // half a second each. The hint is set only after both steps, about one second later.
        hintLabel.setText("");
        hintLabel.addAction(new SequenceAction(
                Actions.sizeTo(1300, 40, 0.5f),
                Actions.sizeTo(1300, 600, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // hintIndex is read when this runs, not when the action is queued, so a
                        // later advance inside that second shows the newer hint.
                        hintLabel.setText(hintProvider.tutorialInfo(hintIndex));
                    }
                })
        ));

        if (hintIndex == 2) {
            // From hint 2 on, taps no longer reach the catcher and go to the raised buttons
            // instead.
            tapCatcher.toBack();
            continueButton.toFront();
            nextButton.toFront();
        }
    }

    @Override
    public void goBack() {
    }

    private void exitToMenu() {
        game.getDeviceInfo().finishIntro();
        game.getCache().restartAudio();
        game.getServices().unloadGameAssets();
        GameOptions.getInstance().setCamera3DType(Camera3DType.BACK_VIEW);
        // The camera is set back to BACK_VIEW before the new screen is opened;
        // changeScreenKeepStack keeps the existing screen stack.
        changeScreenKeepStack(game.getScreens().createOverlayScreen(gameMode));
    }

    @Override
    public void show() {
        super.show();
        soundCheckBox.setVisible(true);
        loadingLabel.setVisible(false);
        nextButton.setVisible(true);
    }

    @Override
    public void onUpdate() {
        // Before hint 2 an update only advances the hint, so the base behaviour runs only after
        // both hints have been shown.
        if (hintIndex >= 2) {
            super.onUpdate();
        } else {
            showNextHint();
        }
    }

    @Override
    protected boolean canAutoStart() {
        return false;
    }
}
