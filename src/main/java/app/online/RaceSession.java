/*
 * Online race rules for one session, made from a Session, a name, and at most one assignment for
 * the player's rider. The rider entry is kept for getRider. botifyRider turns a rider of the race
 * into a bot by index. The context is app.race.factory.RaceFactory, not this package's
 * RaceFactory.
 */
package app.online;

import app.race.factory.RaceFactory;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.OnlineRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class RaceSession extends OnlineRules {

   private RiderEntry rider;

   public RaceSession(RaceFactory context,
                      Session session,
                      String sessionName,
                      RiderEntry riderEntry) {

      super(session, sessionName, createBets(context, riderEntry));
      this.rider = riderEntry;
   }

   // A local rider gets no assignment; a remote one gets a view created by the context.
   private static Assignment[] createBets(RaceFactory context, RiderEntry riderEntry) {
      // The method is static because it runs inside the super(...) arguments, before the instance
      // exists. With no matched rider, the rules get an empty array.
      if (riderEntry == null) {
         return new Assignment[]{};
      }

      if (riderEntry.isLocal()) {
         return new Assignment[]{};
      }

      return new Assignment[]{
              context.createRiderView(riderEntry)
      };
   }

   public RiderEntry getRider() {
      return rider;
   }

   public void botifyRider(int i) {
      // The rider at index i must be a RiderEntry or the cast fails. A null lookup result is
      // skipped.
      Rider model = getRace().getRider(i);

      if (model != null) {
         RiderEntry rider = (RiderEntry) model;
         rider.makeBot();
      }
   }
}
