/*
 * A process-wide catalog of 112 logos, built once in a static initializer: 16 in group 00 and 24
 * in each of groups 01 to 04. Each logo is named by its group and a two-digit index, for example
 * "logo0103". Lookups work by position or by name. updateLogoStates claims or releases every logo
 * according to a list of names.
 */
package app.online;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class LogoCatalog {

   /**
    * Each group passes one int to OnlineLogo: 0, 10, 20, 30 and 50 for groups 00 to 04.
    */
   private static final Array<OnlineLogo> logos = new Array<OnlineLogo>() {{

      for (int i = 0; i < 16; i++) {
         add(new OnlineLogo("logo00" + String.format("%02d", i), 0));
      }

      for (int i = 0; i < 24; i++) {
         add(new OnlineLogo("logo01" + String.format("%02d", i), 10));
      }

      for (int i = 0; i < 24; i++) {
         add(new OnlineLogo("logo02" + String.format("%02d", i), 20));
      }

      for (int i = 0; i < 24; i++) {
         add(new OnlineLogo("logo03" + String.format("%02d", i), 30));
      }

      for (int i = 0; i < 24; i++) {
         add(new OnlineLogo("logo04" + String.format("%02d", i), 50));
      }
   }};

   public static OnlineLogo getLogo(int i) {
      // The index must lie within 0 to 111. Array.get throws for positions past the size.
      return logos.get(i);
   }

   public static String[] createEmptyNames() {
      String[] arr = new String[logos.size];

      for (int i = 0; i < arr.length; i++) {
         arr[i] = "";
      }

      return arr;
   }

   // Falls back to the first logo when the name is unknown.
   public static int indexOfLogo(String name) {
      for (int i = 0; i < logos.size; i++) {
         OnlineLogo logo = logos.get(i);
         // A null name matches no logo, so it also gets index 0.
         if (logo.getLogoName().equals(name)) {
            return i;
         }
      }

      return 0;
   }

   public static void updateLogoStates(ArrayList<String> names) {

      // Every logo gets exactly one call, so states from an earlier update are always overwritten.
      for (OnlineLogo onlineLogo : logos) {
         if (names.contains(onlineLogo.getLogoName())) {
            onlineLogo.claim();
         } else {
            onlineLogo.release();
         }
      }

   }

}
