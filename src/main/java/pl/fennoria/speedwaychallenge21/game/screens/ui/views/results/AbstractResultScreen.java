package pl.fennoria.speedwaychallenge21.game.screens.ui.views.results;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;

import app.league.season.LeagueSession;

public abstract class AbstractResultScreen extends BaseScreen {

  private Session session;

  public AbstractResultScreen(LeagueSession host, Session session, String title) {
    // The base screen gets true only while the session is still running.
    super(host, title, !session.isComplete());
    this.session = session;
    addTouchListener();
  }

  private void addTouchListener() {
    stage.addListener(new EnabledClickListener() {
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        exitIfComplete();
      }
    });
  }

  /**
   * Runs on every touch and every update, and does nothing until the session is complete. Once
   * complete, it restarts the audio and unloads the game assets before returning to the menu.
   */
  protected void exitIfComplete() {
    if (session.isComplete()) {
      game.getCache().restartAudio();
      game.getServices().unloadGameAssets();
      returnToMenu();
    }
  }

  @Override
  public void show() {
    super.show();
    // The interstitial is shown only for a complete session while the trial is available, as in
    // StartCompetitionScreen.show.
    if (session.isComplete() && game.getPayments().isTrialAvailable()) {
      game.getAds().onPurchaseFinished();
    }
  }

  @Override
  public void onUpdate() {
    exitIfComplete();
  }

}
