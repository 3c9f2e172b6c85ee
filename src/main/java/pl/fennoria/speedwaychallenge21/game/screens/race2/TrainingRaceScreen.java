/*
 * Training variant of the race screen. Riders use a timed controller, the race is set to 100 laps,
 * the standings run untimed, and a stopped race sends no rider events. On finishing, when time is
 * up the competition is removed and the next start screen is shown; otherwise play returns to the
 * track screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import app.league.season.LeagueSession;
import app.physics.RaceController;
import app.race.RiderController;
import app.race.TimedRiderController;

import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;

public class TrainingRaceScreen extends RaceScreen2 {
   public TrainingRaceScreen(LeagueSession currentSession, RaceSession match) {
      super(currentSession, match);
   }

   @Override
   protected void finishRace() {
      RaceRules rules = raceModel.getRace().getRules();
      // This override records nothing to the profile and does not finish the session.
      if (rules.isTimeUp()) {
         session.onCompetitionRemoved(rules.getRace());
         game.showScreen(ScreenFactory.createNextStartScreen(game.getScreens(), session, rules));
      } else {
         game.showScreen(game.getScreens().createTrackScreen(session, rules));
      }

   }

   @Override
   protected RiderController createController(RaceController raceController) {
      return new TimedRiderController(game.getCache(), raceController);
   }

   @Override
   protected RaceController createRaceModel(RaceSession match) {
      RaceController result = super.createRaceModel(match);
      // Set after the base model is built, replacing its lap count.
      result.setLapCount(100);
      return result;
   }

   @Override
   protected boolean isTimed() {
      return false;
   }

   @Override
   void resetRace() {
   }
}
