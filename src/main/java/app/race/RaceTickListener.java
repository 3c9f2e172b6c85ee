/*
 * Callback for a change in race position, given as an int.
 */
package app.race;

public interface RaceTickListener {
    void onPositionChanged(int position);
}
