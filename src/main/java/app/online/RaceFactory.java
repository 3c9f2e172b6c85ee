/*
 * Holds the settings for one individual race (track, riders, speed, laps and weather) and builds a
 * set-up IndividualCompetition from them on request. SessionBuilder creates one factory per build.
 */
package app.online;

import java.util.ArrayList;

import app.competition.Competition;
import app.competition.IndividualCompetition;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public class RaceFactory extends Competition {

   private TrackInfo track;
   private ArrayList<Rider> riders;
   private float speed;
   private int laps;
   private Weather weather;

   public RaceFactory(TrackInfo trackInfo,
                      ArrayList<Rider> participants,
                      float speed,
                      int laps,
                      Weather weather) {
      this.track = trackInfo;
      // The list is kept without copying, so changes the caller makes to it before createRace are
      // seen by the race.
      this.riders = participants;
      this.speed = speed;
      this.laps = laps;
      this.weather = weather;
   }

   public IndividualCompetition createRace(int i) {
      // Each call builds a new competition, passing i and the stored settings, then calls setup
      // with 1 as its last argument.
      IndividualCompetition competition = new IndividualCompetition(i, track, riders);
      competition.setup(speed, laps, weather, 1);
      return competition;
   }
}
