/*
 * A callback delivering save-slot data as four arrays: slot types, current indexes and two arrays
 * of long codes.
 */
package app.online;

import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

public interface SaveSlotsListener {
   void onSlotsLoaded(SaveFileSlotType[] types,
                      int[] curIndexes,
                      long[] codeA1,
                      long[] codeA2);
}
