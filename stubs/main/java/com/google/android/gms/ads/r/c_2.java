// Stand-in for the ads SDK's rewarded video ad (com.google.android.gms.ads.reward.RewardedVideoAd
// under its shrunk name), which is not served by any public repository.
package com.google.android.gms.ads.r;

import android.content.Context;

public interface c_2 {

    /** Sets the listener. */
    void z(d_2 listener);

    /** Loads an ad for the unit id. */
    void w(String adUnitId, com.google.android.gms.ads.c_2 request);

    /** Whether an ad is loaded. */
    boolean v();

    void show();

    /** destroy */
    void y(Context context);

    /** pause */
    void A(Context context);

    /** resume */
    void x(Context context);
}
