/*
 * A Competitor with two flags, selected and local. Both start false and can only be set to true.
 * makeBot overwrites the inherited name with "bot".
 */
package app.online;

import app.competition.Competitor;

public class RiderEntry extends Competitor {

   private boolean selected;
   private boolean local;

   public RiderEntry(int i, String code, int type, String localCode) {
      super(i, code, type, localCode);
   }

   public boolean isSelected() {
      return selected;
   }

   public boolean isLocal() {
      return local;
   }

   public void makeBot() {
      name = "bot";
   }

   public void markSelected() {
      selected = true;
   }

   public void markLocal() {
      local = true;
   }
}
