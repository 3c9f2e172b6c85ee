/*
 * Callbacks a Session makes while it is not silent: results added or updated, penalties recorded,
 * each heat ending, and the session ending after its last heat, after which the session drops its
 * listeners.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;

public interface SessionListener {
    void onSessionFinished(Session instance);
    void onResultAdded(RaceRider result);
    void onHeatFinished(Heat heat);

    void onResultUpdated(RaceRider result);
    void onPenaltyRecorded(Session session, Substitution penalty);
}
