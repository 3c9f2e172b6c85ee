/*
 * Runs one race as a libGDX screen. createViews builds the race model, renderer, touch overlay,
 * rider controller, standings, HUD and event handler, and links them as listeners; it must run
 * before show, render or resize. render advances the controller in fixed 1/45 s steps, then draws
 * with the leftover fraction and passes the frame to the event handler. Race state changes arrive
 * through onRaceStateChanged. Over or Stopped starts a 2 s timer whose flag, or the controller
 * ending, makes render call finishRace, which picks the next screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Timer;

import app.game.AppGame;
import app.league.season.LeagueSession;
import app.physics.BaseRider;
import app.physics.RaceController;
import app.physics.RaceStateListener;
import app.profile.GameOptions;
import app.profile.ProfileManager;
import app.race.RaceInputHandler;
import app.race.RaceWorld;
import app.race.RiderController;
import app.resources.GameAssets;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.others.DebugFlags;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.TouchControls;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.TrackDebugView;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.TrackScene3D;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.RaceView;

public class RaceScreen2 implements Screen, RaceStateListener {
   protected AppGame game = AppGame.getInstance();
   protected LeagueSession session;
   protected RaceSession raceDef;
   protected RaceController raceModel;
   protected RaceView renderer;
   protected SpriteBatch batch;
   protected RaceEventHandler viewController;
   protected RiderController controller;
   private RaceInputHandler inputHandler;
   private TouchControls overlay;

   /**
    * Unsimulated time carried between frames; after render's loop it is always below one step.
    */
   private float accumulator = 0.0F;
   /**
    * Set once finishRace has run, so the calls render repeats every frame switch screens only
    * once.
    */
   private boolean finished;
   /**
    * Set by the 2 s timer after Over or Stopped, and read every frame in render.
    */
   private boolean readyToFinish;
   /**
    * Lets startRace run only on the first show, not when the screen is shown again.
    */
   private boolean introShown;

   public RaceScreen2(LeagueSession currentSession, RaceSession match) {
      session = currentSession;
      raceDef = match;
   }

   /**
    * Runs on Timer.instance(). dispose clears that timer, so a pending flag is dropped when the
    * screen goes away.
    */
   private void scheduleReadyTimeout() {
      Timer.schedule(new Timer.Task() {
         public void run() {
            RaceScreen2.this.readyToFinish = true;
         }
      }, 2.0F);
   }

   private RaceView createRenderer(GameAssets resources, SpriteBatch spriteBatch, RaceController raceController) {
      if (DebugFlags.enabled) {
         return new TrackDebugView(game.getPreferences(), spriteBatch, resources, raceController);
      } else {
         return new TrackScene3D(resources, raceController);
      }
   }

   /**
    * alpha is the fraction of a step left in the accumulator, between 0 and 1. The renderer
    * updates itself only while the controller is not in control, and the overlay buttons are drawn
    * only once the controller reports ready.
    */
   private void renderFrame(float alpha) {
      this.renderer.clear();
      if (!this.controller.isControlled()) {
         this.renderer.update();
      }

      this.renderer.render(alpha);
      if (this.controller.isReady()) {
         this.overlay.drawButtons(alpha);
      }

   }

   /**
    * inputHandler is added first, so it sees each event before the model's processors;
    * InputMultiplexer stops at the first processor that handles an event. The back key is caught
    * so that it reaches these processors.
    */
   private void installInput() {
      InputMultiplexer multiplexer = new InputMultiplexer();
      multiplexer.addProcessor(inputHandler);
      for (InputProcessor processor : this.raceModel.getInputProcessors())  multiplexer.addProcessor(processor);

      Gdx.input.setInputProcessor(multiplexer);
      Gdx.input.setCatchBackKey(true);
   }

   /**
    * For a stopped race, ready riders are reset, rider events are resent and the next start screen
    * is shown, with nothing recorded. Otherwise the race is recorded when a profile exists, the
    * session is finished and the race screen opens for the match.
    */
   protected void finishRace() {
      if (!finished) {
         RaceSession match = raceModel.getRace();
         RaceRules rules = match.getRules();
         finished = true;
         if (raceModel.isStopped()) {
            raceModel.resetReadyRiders();
            resetRace();
            game.showScreen(ScreenFactory.createNextStartScreen(game.getScreens(), session, rules));
         } else {
            ProfileManager profile = game.getDeviceInfo();
            if (profile.hasProfile()) {
               profile.recordRace(match);
            }

            rules.finishSession(match);
            game.showScreen(ScreenFactory.createRaceScreen(session, match));
         }
      }

   }

   @Override
   public void dispose() {
      for(BaseRider rider : raceModel.getRiders()) {
         rider.removeListener(viewController);
      }

      raceModel.removeListener(this);
      controller.reset();
      overlay.release();
      renderer.dispose();
      inputHandler.dispose();
      raceModel.dispose();
      batch.dispose();
      Timer.instance().clear();
      Gdx.input.setCatchBackKey(false);
      Gdx.input.setInputProcessor(null);
   }

   protected RaceHud createHud(MenuSkin skin, GameAssets assets, Translator translator, SpriteBatch spriteBatch, RaceStandings raceStandings) {
      return new RaceHud(skin, assets, translator, spriteBatch, raceStandings);
   }

   @Override
   public void onRaceStateChanged(RaceState state) {
      controller.setRaceState(state);
      viewController.onRaceStateChanged(state);
      if (state == RaceState.Countdown) {
         viewController.onRaceEnd();
      } else if (state == RaceState.Race) {
         viewController.markDirty();
      } else if (state == RaceState.Over || state == RaceState.Stopped) {
         // Finishing is delayed by 2 s rather than done at once.
         scheduleReadyTimeout();
      }

   }

   @Override
   public void hide() {
      Gdx.input.setCatchBackKey(false);
      Gdx.input.setInputProcessor(null);
   }

   protected RiderController createController(RaceController raceController) {
      return new RiderController(game.getCache(), raceController);
   }

   protected RaceController createRaceModel(RaceSession match) {
      return new RaceWorld(game.getResources(), match, isTouchEnabled(), GameOptions.getInstance().isQuickStartEnabled());
   }

   protected void startRace() {
      viewController.onRaceStart();
      onStarted();
   }

   public void createViews() {
      GameAssets resources = game.getServices();
      raceModel = createRaceModel(raceDef);
      raceModel.createRiders();
      batch = new SpriteBatch();
      renderer = createRenderer(resources, batch, raceModel);
      overlay = new TouchControls(resources.getGarage(), batch);
      controller = createController(raceModel);
      // The standings are shared by the HUD and the event handler; isTimed lets subclasses switch
      // timed mode off.
      RaceStandings standings = new RaceStandings(raceModel, isTimed(), game.getScreens().isRaceOver());
      RaceHud hud = createHud(game.getSkin(), resources, game.getTranslator(), batch, standings);
      viewController = new RaceEventHandler(standings, hud);

      for(BaseRider rider : raceModel.getRiders()) {
         rider.addListener(viewController);
      }

      // The input handler is built only after all views exist, since it receives them.
      inputHandler = game.createScreen(controller, renderer, overlay, viewController, game.getResources());
      raceModel.addListener(this);
   }

   @Override
   public void pause() {
      controller.restartControls();
   }

   private void onUpdated() {
   }

   /**
    * Example: a delta of 0.05 s runs two steps (0.0444 s), leaves 0.0056 s and renders with alpha
    * 0.25.
    */
   public void render(float delta) {
      accumulator += delta;
      boolean steered = false;

      // Simulation advances in fixed steps of 1/45 s
      while(accumulator >= 0.022222223F) {
         controller.advance(0.022222223F, renderer.getCameraPosition());
         accumulator -= 0.022222223F;
         steered = true;
      }

      if (steered) {
         // Runs only on frames where at least one step ran.
         renderer.hide();
      }

      renderFrame(accumulator / 0.022222223F);
      viewController.onUpdate(delta, controller.isControlled());
      onUpdated();
      // Checked after drawing, so the last frame still appears before the screen changes.
      if (readyToFinish || controller.hasEnded()) {
         finishRace();
      }

   }

   @Override
   public void resize(int width, int height) {
      overlay.updateLayout(width, height);
      viewController.onSizeChanged(width, height);
   }

   @Override
   public void resume() {
   }

   void resetRace() {
      raceModel.sendRiderEvents();
   }

   @Override
   public void show() {
      // Input is installed on every show because hide removes it.
      installInput();
      inputHandler.onReset();
      game.getCache().pauseMusic();
      if (!introShown) {
         startRace();
         introShown = true;
      }
   }

   protected boolean isTouchEnabled() {
      return true;
   }

   protected boolean isTimed() {
      return true;
   }

   private void onStarted() {
   }
}
