// Stand-in for the ads SDK's interstitial ad (com.google.android.gms.ads.InterstitialAd under its
// shrunk name), which is not served by any public repository. No ad is ever loaded: b() answers
// false, loads and shows do nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    private String adUnitId;
    private a_2 listener;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void f(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the ad listener. */
    public void d(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: none ever arrives. */
    public void c(c_2 request) {
    }

    /** For tests (package-private): how often the game asked whether an interstitial is loaded, to show it. */
    static int loadedAsked;

    /** Whether an ad is loaded: never. */
    public boolean b() {
        loadedAsked++;
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void i() {
    }
}
