/*
 * Google Play billing for BillingScreen: it creates a PurchaseManagerGoogleBilling on the
 * activity, registers the store parameter under "GooglePlay" with getPublicKey as its value, and
 * answers each product getter with a fixed id string. init moves the base setup onto the UI
 * thread, and handleInstall refreshes the UI after the base handling.
 */
package pl.fennoria.speedwaychallenge21.android.services;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

import app.profile.ProfileManager;
import app.screen.store.BillingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.TranslatedScreen;

public class PurchaseService extends BillingScreen {

    /**
     * Needed both for the billing manager and for posting init to the UI thread.
     */
    private final Activity activity;

    public PurchaseService(Activity activity) {
        super(true);
        this.activity = activity;
    }

    public static String getPublicKey() {
        return "M" + "I" + "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    }

    @Override
    protected PurchaseManager createPurchaseManager() {
        return new PurchaseManagerGoogleBilling(activity);
    }

    @Override
    protected Object getStoreParamValue() {
        return getPublicKey();
    }

    @Override
    public void handleInstall() {
        super.handleInstall();
        refreshUi();
    }

    @Override
    public void init(final ProfileManager profileManager, final TranslatedScreen screen) {
        // Returns before the base init has run; that work happens later on the UI thread, using
        // the final arguments captured by the runnable.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PurchaseService.super.init(profileManager, screen);
            }
        });
    }

    @Override
    protected String getStoreParamKey() {
        return "GooglePlay";
    }

    /**
     * Ids come only from these literals, and a getter's name does not spell its id; for example,
     * getProduct2500 answers "scs_2k" and getProductTrial answers "ads_removal".
     */
    @Override
    protected String getProduct100k() {
        return "scp_100k";
    }

    @Override
    protected String getProduct10k() {
        return "scp_10k";
    }

    @Override
    protected String getProduct100() {
        return "scs_100";
    }

    @Override
    protected String getProduct20k() {
        return "scp_20k";
    }

    @Override
    protected String getProduct2500() {
        return "scs_2k";
    }

    @Override
    protected String getProduct500k() {
        return "scp_500k";
    }

    @Override
    protected String getProduct500() {
        return "scs_500";
    }

    @Override
    protected String getProduct50() {
        return "scs_50";
    }

    @Override
    protected String getProductTrial() {
        return "ads_removal";
    }

    @Override
    protected String getProductVip() {
        return "career_mode";
    }

    @Override
    protected String getProductPremium() {
        return "full_mode";
    }

    @Override
    protected String getProductExtra() {
        return "league_mode";
    }

    @Override
    protected String getProductSpecial() {
        return "more_save_slots";
    }

    @Override
    protected String getProductGold() {
        return "online_mode";
    }
}
