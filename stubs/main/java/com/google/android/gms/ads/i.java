// Stand-in for the ads SDK's entry point (com.google.android.gms.ads.MobileAds under its shrunk
// name), which is not served by any public repository. Initialisation does nothing and the
// rewarded ad it hands out never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.r.NoRewardedAd;

public class i {

    /** Returns the rewarded video ad instance. */
    public static com.google.android.gms.ads.r.c_2 a(Context context) {
        return new NoRewardedAd();
    }

    /** Initialises the SDK with an app id. */
    public static void b(Context context, String appId) {
    }
}
