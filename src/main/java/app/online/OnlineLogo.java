/*
 * A Participant that stands for a catalog logo. getName and getLogoName both return the logo name,
 * while getCode always returns the fixed string "OnlineLogo".
 */
package app.online;

import pl.fennoria.speedwaychallenge21.core.model.common.Participant;

public class OnlineLogo extends Participant {

   private String logoName;

   public OnlineLogo(String logoName, int code) {
      super(0, code);
      this.logoName = logoName;
   }

   @Override
   public String getName() {
      return logoName;
   }

   public String getLogoName() {
      return logoName;
   }

   @Override
   public String getCode() {
      return "OnlineLogo";
   }
}
