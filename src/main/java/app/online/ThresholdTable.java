/*
 * Places a number among fixed, rising thresholds. bucketIndex finds the first threshold above the
 * number, lowerThreshold and upperThreshold give the bounds around it, and progressBetween gives
 * the fraction between those bounds.
 */
package app.online;

public class ThresholdTable {

   private static Integer[] thresholds = new Integer[]{10,
           50,
           200,
           500,
           1000,
           5000,
           20000
   };

   // Fraction of the way from the lower to the upper threshold around the value.
   public static float progressBetween(float val) {
      // The bucket uses the truncated value, but the fraction uses the full value. For example, 30
      // gives (30 - 10) / (50 - 10) = 0.5, and 20000 or more gives equal bounds and so 1.
      int n = (int) val;

      int upper = upperThreshold(n);
      int lower = lowerThreshold(n);

      if (upper == lower) {
         return 1f;
      }

      return (val - lower) / (upper - lower);
   }

   public static int upperThreshold(int i) {
      int pos = bucketIndex(i);

      if (pos == thresholds.length) {
         pos--;
         return thresholds[pos];
      }

      return thresholds[pos];
   }

   public static int lowerThreshold(int i) {
      int pos = bucketIndex(i);

      if (pos == 0) {
         return 0;
      }

      return thresholds[pos - 1];
   }

   public static int bucketIndex(int i) {
      for (int j = 0; j < thresholds.length; j++) {

         if (i < thresholds[j]) {
            return j;
         }
      }

      return thresholds.length;
   }
}
