/*
 * A callback that receives each new RaceState.
 */
package app.physics;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;

public interface RaceStateListener {
  public void onRaceStateChanged(RaceState vRaceState);
}
