// Stand-in for the ads SDK's rewarded video listener
// (com.google.android.gms.ads.reward.RewardedVideoAdListener under its shrunk name), which is not
// served by any public repository.
package com.google.android.gms.ads.r;

public interface d_2 {

    /** The ad failed to load, with an error code. */
    void k0(int errorCode);

    /** The user earned a reward. */
    void y0(b_2 reward);

    /** The ad was closed. */
    void o0();

    void D();

    void B();

    void x0();

    void r0();

    void t0();
}
