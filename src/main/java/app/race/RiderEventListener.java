/*
 * Receives state changes, rider selections, rider actions, and requests to save or restore state.
 */
package app.race;

import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;

public interface RiderEventListener {
    void onStateChanged(RuntimeRiderState state);

    void onRiderSelected(int riderId);

    void saveState();

    void onRiderAction(int id, int value);

    void restoreState();
}
