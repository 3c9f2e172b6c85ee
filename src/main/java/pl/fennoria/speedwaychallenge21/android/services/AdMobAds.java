/*
 * Drives interstitial and rewarded ads through the shell's Lifecycle callbacks, posting its ad
 * work to the activity's UI thread. onPurchasesRestored calls i.b with the app id and creates both
 * ad objects. onConnectionChanged rebuilds the shared requestBuilder and starts loads. setCallback
 * shows a rewarded ad and reports back to a TargetListener through onAttach or onDetach. Several
 * ad callbacks request the next load themselves.
 */
package pl.fennoria.speedwaychallenge21.android.services;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.h;
import com.google.android.gms.ads.i;

import app.archive.TargetListener;
import app.logging.Log;
import app.shell.support.Lifecycle;

public class AdMobAds implements Lifecycle {

    private Activity activity;
    private com.google.android.gms.ads.c_2.a_2 requestBuilder;
    private com.google.android.gms.ads.r.c_2 rewardedAd;
    private h interstitialAd;

    /**
     * Set by setCallback and read by the rewarded listener; while it is null, outcome callbacks
     * are dropped.
     */
    private TargetListener listener;

    public AdMobAds(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the builder on every consent change. Both load methods read requestBuilder, so
     * loads need onConnectionChanged to have run first.
     */
    private void buildAdRequest(boolean npa) {
        requestBuilder = new com.google.android.gms.ads.c_2.a_2();
        requestBuilder.c("04F925245A9875D73A5FAB378BD5FE80");
        requestBuilder.c("C9A958C6FC1CAD5519DCB2915EEC4F48");
        requestBuilder.c("0940E23683BEF7E4CC9BDAD7FCFD865D");
        requestBuilder.c("DA522B2BD5DD4B6DBA226A78BBD35F87");

        // For npa, a bundle with "npa" set to "1" is attached; otherwise no extras are added.
        if (npa) {
            Bundle params = new Bundle();
            params.putString("npa", "1");
            requestBuilder.a(params);
        }
    }

    private void createInterstitialAd() {
        interstitialAd = new h(activity);
        interstitialAd.f("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.d(new com.google.android.gms.ads.a_2() {

            @Override
            public void f() {
                // Each time f fires, the next interstitial load is requested right here.
                loadInterstitialAd();
            }
        });
    }

    private void createRewardedAd() {
        rewardedAd = i.a(activity);
        rewardedAd.z(new com.google.android.gms.ads.r.d_2() {

            @Override
            public void k0(int code) {
                // k0 only reports onDetach; no reload is requested from this callback.
                if (listener != null) listener.onDetach();
            }

            @Override
            public void y0(com.google.android.gms.ads.r.b_2 reward) {
                // After onAttach, the next rewarded ad is loaded so that a later setCallback can
                // show it.
                if (listener != null) listener.onAttach();
                loadRewardedAd();
            }

            @Override
            public void o0() {
                loadRewardedAd();
            }

            @Override
            public void D() {
            }

            @Override
            public void B() {
            }

            @Override
            public void x0() {
            }

            @Override
            public void r0() {
            }

            @Override
            public void t0() {
            }
        });
    }

    private void loadInterstitialAd() {
        com.google.android.gms.ads.c_2 adRequest = requestBuilder.d();
        interstitialAd.c(adRequest);
    }

    private void loadRewardedAd() {
        com.google.android.gms.ads.c_2 adRequest = requestBuilder.d();
        rewardedAd.w("YOUR_REWARDED_AD_UNIT_ID", adRequest);
    }

    @Override
    public void onPurchasesRestored() {
        // Posted to the UI thread; until this runnable has run, interstitialAd and rewardedAd stay
        // null, which the null checks in onPurchaseFinished, destroy, pause and resume allow for.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                i.b(activity, "YOUR_ADMOB_APP_ID");

                createInterstitialAd();
                createRewardedAd();
            }
        });
    }

    @Override
    public void onConnectionChanged(final boolean loadTargeted, boolean npa) {
        if (npa) Log.info("Serving non personalized ads");
        else Log.info("Serving personalized ads");

        // Built on the calling thread before the runnable is posted, so the loads below read the
        // new builder.
        buildAdRequest(npa);

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The interstitial loads only when loadTargeted is true, while a rewarded load is
                // requested on every call.
                if (loadTargeted) loadInterstitialAd();
                loadRewardedAd();
            }
        });
    }

    @Override
    public void setCallback(TargetListener listener) {
        this.listener = listener;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A ready ad is shown and the outcome arrives later through the rewarded
                // callbacks; otherwise a load starts and the caller gets onDetach at once.
                if (rewardedAd.v()) {
                    rewardedAd.show();
                } else {
                    // Ad not ready, try to load a new one
                    loadRewardedAd();
                    if (AdMobAds.this.listener != null) AdMobAds.this.listener.onDetach();
                }
            }
        });
    }

    @Override
    public void onPurchaseFinished() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // i is called only when b is true; any exception while showing is logged
                    // instead of thrown.
                    if (interstitialAd != null && interstitialAd.b()) {
                        interstitialAd.i();
                    }
                } catch (Exception e) {
                    Log.error("Error while showing interstitial ad", e);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The null check runs on the calling thread; y, A and x are forwarded with the activity
        // only once rewardedAd exists.
        if (rewardedAd != null)
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    rewardedAd.y(activity);
                }
            });
    }

    @Override
    public void pause() {
        if (rewardedAd != null)
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    rewardedAd.A(activity);
                }
            });
    }

    @Override
    public void resume() {
        if (rewardedAd != null)
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    rewardedAd.x(activity);
                }
            });
    }
}
