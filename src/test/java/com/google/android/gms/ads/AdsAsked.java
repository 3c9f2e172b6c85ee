package com.google.android.gms.ads;

/** Test side of the ads stand-in: what the game asked of it. */
public final class AdsAsked {
    private AdsAsked() {
    }

    /** How often the game asked whether an interstitial is loaded, to show it. */
    public static int interstitials() {
        return h.loadedAsked;
    }

    /** Whether the last ad load was asked with a non-personalised request; null when none was asked since forget(). */
    public static Boolean lastRequestNonPersonalized() {
        return c_2.lastBuilt == null ? null : c_2.lastBuilt.isNonPersonalized();
    }

    /** Forgets the last request. */
    public static void forget() {
        c_2.lastBuilt = null;
    }
}
