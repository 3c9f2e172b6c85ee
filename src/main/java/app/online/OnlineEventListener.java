/*
 * Callbacks for online events: score and position changes, version comparison results, connecting
 * and losing the connection, error text, and time synchronisation with the server.
 */
package app.online;

import pl.fennoria.speedwaychallenge21.core.enums.ServerClientCompareResult;

public interface OnlineEventListener {

   void onScoreChanged(int id, int score);

   void onVersionCompared(ServerClientCompareResult serverClientCompareResult);

   void onConnected();

   void onLostConnection();

   void onErrorText(String errorMessageText);

   void onTimeSynced(long uniqueId, long serverTimestamp);

   void onPositionChanged(int numParticipants, int num);
}
