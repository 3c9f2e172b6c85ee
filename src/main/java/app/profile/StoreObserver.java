/*
 * Listener contract for store events: purchases restored, a purchase finished and connectivity
 * changes reported with old and new state, plus a setter for a TargetListener.
 */
package app.profile;

import app.archive.TargetListener;

public interface StoreObserver {

    void onPurchasesRestored();

    void onConnectionChanged(boolean hadConnection, boolean hasConnection);

    void setCallback(TargetListener callback);

    void onPurchaseFinished();

}
