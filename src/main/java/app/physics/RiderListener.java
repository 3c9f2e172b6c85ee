/*
 * Callbacks for one rider's race position, runtime state and points; the points callback gets both
 * the old and the new value.
 */
package app.physics;

import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public interface RiderListener {
  public void onRiderPositionChanged(SteerableRider vRider, int vNewPosition);
  public void onRiderStateChanged(SteerableRider vRider, RuntimeRiderState vRider1);
  public void onRiderPointsChanged(SteerableRider vRider, int vOldValue, int vNewValue);
}
