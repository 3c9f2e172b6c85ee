/*
 * Plays the closing steps of the tutorial over the race screen, then leaves it. A step counter
 * runs from 1 to 3, and step 2 is skipped unless a reward is due. Each advanceStep call animates
 * the text label, queues that step's text and restacks the timers, the buttons and a full-screen
 * invisible click window. Taps on that window, and each onUpdate call, advance the step. At step
 * 3, onUpdate and the play button both exit, first through a failure popup if the tutorial was not
 * done.
 */
package pl.fennoria.speedwaychallenge21.game.screens.ui.views.results;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen3;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TutorialStrings;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;

import app.archive.TargetListener;
import app.league.season.TutorialSession;
import app.challenge.TutorialRace;

public class EndTutorialScreen extends BaseScreen {

  /**
   * Starts at 0, so the constructor's advanceStep call makes it 1; it only grows, and it can jump
   * from 1 straight to 3.
   */
  private int step;
  private Window tutorialWindow;
  private Button nextButton;
  private Window clickWindow;
  private Label textLabel;
  private RaceSession raceSession;

  private TutorialStrings tutorialStrings;

  private TutorialSession tutorialSession;

  private boolean tutorialDone;

  /**
   * initWidgets must run before advanceStep, which resizes textLabel and reorders the buttons and
   * windows. tutorialDone must be set before the first advanceStep call because step 2 reads it.
   * tutorialStrings is only read later, when the label animation finishes.
   */
  public EndTutorialScreen(TutorialSession host, RaceSession session, TutorialRace tutorial) {
    super(host, "EndTutorial", true);

    initWidgets();

    tutorialStrings = game.createGameScreen(this.translator);

    this.raceSession = session;
    this.tutorialDone = tutorial.isTutorialDone();
    this.tutorialSession = host;

    advanceStep();
  }

  /**
   * Restarts the audio and unloads the game assets before pushing the overlay screen for the
   * tutorial session, keeping the screen stack.
   */
  private void exitTutorial() {
    game.getCache().restartAudio();
    game.getServices().unloadGameAssets();

    changeScreenKeepStack(game.getScreens().createOverlayScreen(tutorialSession));
  }

  private void advanceStep() {
    step++;

    textLabel.setText("");
    // The label shrinks to 40 px high over half a second, grows to 600 px over another half
    // second, and only then gets its text. The runnable reads step when it runs, so a jump to 3
    // made below is the text that appears.
    textLabel.addAction(new SequenceAction(
            Actions.sizeTo(1300, 40, .5f),
            Actions.sizeTo(1300, 600, .5f),
            Actions.run(new Runnable() {
              @Override
              public void run() {
                textLabel.setText(tutorialStrings.tutorialFinish(step));
              }
            })
    ));
    // Step 2 happens only if the tutorial is done and its reward was not given yet; then the
    // reward is granted. Otherwise the screen jumps to step 3, and the queued text shows step 3.
    if (step == 2) {
      // The reward is granted at most once per profile: it needs a finished tutorial and no
      // earlier grant, and otherwise step 2 is replaced by step 3.
      if (tutorialDone && !game.getDeviceInfo().getProfile().isRewardGiven()) {
        game.getDeviceInfo().grantReward();
      } else {
        step = 3;
      }
    }
    // Step 1 brings the timers above everything. Steps 2 and 3 put them just under the tutorial
    // window. Step 3 also raises the back and play buttons and sends the click window to the back,
    // so the buttons then receive the touches it used to catch.
    switch (step) {
      case 1:
        leftTimer.toFront();
        rightTimer.toFront();
        break;
      case 2:
        leftTimer.setZIndex(tutorialWindow.getZIndex()-1);
        rightTimer.setZIndex(tutorialWindow.getZIndex()-1);
        startScoreAnimation();
        break;
      case 3:
        leftTimer.setZIndex(tutorialWindow.getZIndex()-1);
        rightTimer.setZIndex(tutorialWindow.getZIndex()-1);
        backButton.toFront();
        nextButton.toFront();
        clickWindow.toBack();
        break;
    }
  }

  /**
   * With an unfinished tutorial, a one-button dialog is shown, and the exit runs only from its
   * listener's onAttach after the intro is marked finished. Otherwise the screen exits at once.
   */
  private void onContinuePressed() {
    if (!tutorialDone) {
      TargetListener listener = new TargetListener() {
        @Override
        public void onAttach() {
          super.onAttach();
          game.getDeviceInfo().finishIntro();
          exitTutorial();
        }
      };
      showPopup(widgets.createOneButtonDialog(translate("TutorialFailure"), listener));

    } else {
      exitTutorial();
    }
  }

  private void initWidgets() {
    nextButton = widgets.createPlayButton();
    nextButton.setBounds(1517,92,240,145);
    nextButton.addListener(new EnabledClickListener() {
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        onContinuePressed();
      }
    });
    stage.addActor(nextButton);

    tutorialWindow = widgets.createTutorialWindow();
    tutorialWindow.setFillParent(true);
    // Covers the whole stage for its look but takes no touches.
    tutorialWindow.setTouchable(Touchable.disabled);
    stage.addActor(tutorialWindow);

    textLabel = widgets.createSolidBorderedLabel("");
    textLabel.setWrap(true);
    // Starts at 40 px high; advanceStep animates the height.
    textLabel.setBounds(300, 315, 1300, 40);
    stage.addActor(textLabel);

    clickWindow = widgets.createTransparentTitledWindow("");
    clickWindow.setFillParent(true);
    clickWindow.addListener(new ClickListener() {
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        // At step 3 taps no longer advance; by then this window sits behind the buttons.
        if (step < 3) {
          advanceStep();
        }
      }

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Claims every touch so that the matching touchUp reaches this listener.
        return true;
      }
    });
    stage.addActor(clickWindow);
  }

  @Override
  public void goBack() {
    // The first rider is put back to ReadyForStart and the session is reset, so the new race
    // screen starts from the start line. createViews must run before the screen is switched in.
    raceSession.getFirstRider().getRiderStatus().setState(RiderState.ReadyForStart);
    raceSession.reset();
    RaceScreen3 screen = new RaceScreen3(tutorialSession, raceSession);
    screen.createViews();
    changeScreenKeepStack(screen);
  }

  @Override
  public void onUpdate() {
    // Each update moves one step forward until step 3; from then on each update acts like a press
    // of the play button.
    if (step >= 3) {
      onContinuePressed();
    } else {
      advanceStep();
    }
  }
}
