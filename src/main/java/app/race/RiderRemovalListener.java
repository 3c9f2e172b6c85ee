/*
 * Callback notified when a rider slot is removed from the race.
 */
package app.race;

import app.physics.BaseRider;

public interface RiderRemovalListener {
    void onRiderRemoved(BaseRider rider);
}
