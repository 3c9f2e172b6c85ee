/*
 * Turns the per-rider arrays received for an online race into a RaceSession. build creates one
 * RiderEntry per index and marks the player's entry. It then looks up the track by file name and
 * has this package's RaceFactory create the competition. Finally it wraps that competition with
 * the app.race.factory context, and getSession returns the result, which is null before any build.
 */
package app.online;

import java.util.ArrayList;

import app.league.TrackCatalog;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public class SessionBuilder {

   private RaceSession session;
   private app.race.factory.RaceFactory context;
   private TrackCatalog loader;
   private int playerIndex;

   public SessionBuilder(app.race.factory.RaceFactory context,
                         TrackCatalog loader,
                         int playerIndex) {
      this.context = context;
      this.loader = loader;
      this.playerIndex = playerIndex;
   }

   public void build(boolean isLocal,
                     String circuitFileName,
                     String seedPrefix,
                     Weather weather,
                     int laps,
                     float speed,
                     int[] indexes,
                     String[] names,
                     int[] tes,
                     String[] noms,
                     int raceIndex) throws Exception {

      ArrayList<Rider> list = new ArrayList<>();
      RiderEntry matchedSource = null;

      // names, tes and noms are read at the same position as indexes, so each must be at least as
      // long. Rider ids are the position plus one.
      for (int i = 0; i < indexes.length; i++) {
         int curIndex = indexes[i];
         String riderName = names[i];

         RiderEntry current = new RiderEntry(i + 1,
                                             riderName,
                                             tes[i],
                                             noms[i]);

         // For indexes {4, 7} and playerIndex 7, the second entry (id 2) is selected. If several
         // entries match, all are marked but the last becomes matchedSource. If none matches,
         // matchedSource stays null.
         if (curIndex == playerIndex) {
            current.markSelected();
            if (isLocal) {
               current.markLocal();
            }
            matchedSource = current;
         }

         list.add(current);
      }

      TrackInfo trackInfo = loader.findByFileName(circuitFileName);

      // The unqualified RaceFactory here is app.online.RaceFactory, distinct from the
      // app.race.factory.RaceFactory held in context.
      RaceFactory raceFactory = new RaceFactory(trackInfo,
                                                list,
                                                speed,
                                                laps,
                                                weather);

      Session session1 = raceFactory.createRace(raceIndex);
      session = new RaceSession(context, session1, seedPrefix, matchedSource);
   }

   public RaceSession getSession() {
      return session;
   }
}
