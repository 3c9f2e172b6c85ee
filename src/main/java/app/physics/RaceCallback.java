/*
 * Callback contract through which race input events reach a listener.
 */
package app.physics;

public interface RaceCallback {
    void onRaceEvent(InputControls event);
}
