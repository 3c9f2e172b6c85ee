// Part of the ads SDK stand-in (not served by any public repository): the rewarded video ad it
// hands out. No ad is ever loaded, so v() answers false, show() does nothing and no reward is
// ever earned; no listener callback is ever made.
package com.google.android.gms.ads.r;

import android.content.Context;

public class NoRewardedAd implements c_2 {

    private d_2 listener;

    @Override
    public void z(d_2 listener) {
        this.listener = listener;
    }

    @Override
    public void w(String adUnitId, com.google.android.gms.ads.c_2 request) {
    }

    @Override
    public boolean v() {
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void y(Context context) {
    }

    @Override
    public void A(Context context) {
    }

    @Override
    public void x(Context context) {
    }
}
