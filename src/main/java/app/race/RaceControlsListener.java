/*
 * Contract for race controls: press, pause, restart and stop actions, plus readiness and activity
 * queries.
 */
package app.race;

public interface RaceControlsListener {
    void onPress();
    void pauseControls();
    void restartControls();
    void stopControls();
    boolean isReady();
    boolean isActive();
    boolean isPressed();
    boolean isRaceActive();
}
