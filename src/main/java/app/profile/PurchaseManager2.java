/*
 * Tracks store purchases by turning product ids into bought flags or time grants on the
 * ProfileManager and notifying a per-product TargetListener. Subclasses supply the product ids and
 * the UI hooks. handlePurchase2 is where an id takes effect, and restorePurchases replays through
 * it every offer saved as true in the store preferences. init must run before any time-tier id is
 * handled, because those calls go to the ProfileManager that init sets.
 */
package app.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.Map;

import app.archive.TargetListener;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.screens.TranslatedScreen;

public abstract class PurchaseManager2 {

    /**
     * When true, offer keys are stored Base64-encoded and decoded again on restore; the flag is
     * fixed at construction.
     */
    private final boolean encoded;

    /**
     * Set by init and null before it, so the time tiers in handlePurchase2 need init to have run.
     */
    private ProfileManager rewards;

    protected TranslatedScreen screen;

    private boolean premiumBought;

    private boolean vipBought;

    private boolean extraBought;

    private boolean specialBought;

    /**
     * Starts true in the constructor and becomes false only when the trial product is handled.
     */
    private boolean trialAvailable;

    private TargetListener trialCallback;

    private TargetListener premiumCallback;

    private TargetListener vipCallback;

    private TargetListener extraCallback;

    private TargetListener goldCallback;

    private TargetListener specialCallback;

    private TargetListener refreshCallback;

    /**
     * A listener that was never set is skipped.
     */
    private static void notifyCallback(TargetListener callback) {
        if (callback != null) {
            callback.onAttach();
        }
    }

    private TargetListener tier10kCallback;

    private TargetListener tier20kCallback;

    private TargetListener tier100kCallback;

    private TargetListener tier500kCallback;

    private TargetListener tier50Callback;

    private TargetListener tier100Callback;

    private TargetListener tier500Callback;

    private TargetListener tier2500Callback;

    /**
     * Stores the offer as a true boolean, so restorePurchases, which reads each key with
     * getBoolean, replays it.
     */
    private void storeOffer(Preferences preferences, String key) {
        preferences.putBoolean(encoded ? Base64Coder.encodeString(key) : key, true);
    }

    private Preferences getPreferences() {
        return Gdx.app.getPreferences("SC21_Store");
    }

    public PurchaseManager2(boolean encoded) {
        this.encoded = encoded;
        trialAvailable = true;
    }

    /**
     * Calls refreshUi as soon as the listener is stored.
     */
    public void setRefreshCallback(TargetListener target) {
        this.refreshCallback = target;
        refreshUi();
    }

    /**
     * The tier setters store their listener and then pass the matching product id to
     * onOfferChanged straight away.
     */
    public void setTier100kCallback(TargetListener target) {
        tier100kCallback = target;
        onOfferChanged(getProduct100k());
    }

    public void setTier10kCallback(TargetListener target) {
        tier10kCallback = target;
        onOfferChanged(getProduct10k());
    }

    public void setTier100Callback(TargetListener target) {
        tier100Callback = target;
        onOfferChanged(getProduct100());
    }

    public void setTier20kCallback(TargetListener target) {
        tier20kCallback = target;
        onOfferChanged(getProduct20k());
    }

    public void setTier2500Callback(TargetListener target) {
        tier2500Callback = target;
        onOfferChanged(getProduct2500());
    }

    public void setTier500kCallback(TargetListener target) {
        tier500kCallback = target;
        onOfferChanged(getProduct500k());
    }

    public void setTier500Callback(TargetListener target) {
        tier500Callback = target;
        onOfferChanged(getProduct500());
    }

    public void setTier50Callback(TargetListener target) {
        tier50Callback = target;
        onOfferChanged(getProduct50());
    }

    public void setTrialCallback(TargetListener target) {
        trialCallback = target;
        onOfferChanged(getProductTrial());
    }

    public void setVipCallback(TargetListener target) {
        vipCallback = target;
        onOfferChanged(getProductVip());
    }

    public void setPremiumCallback(TargetListener target) {
        premiumCallback = target;
        onOfferChanged(getProductPremium());
    }

    public void setExtraCallback(TargetListener target) {
        extraCallback = target;
        onOfferChanged(getProductExtra());
    }

    public void setGoldCallback(TargetListener target) {
        goldCallback = target;
        onOfferChanged(getProductSpecial());
    }

    public void setSpecialCallback(TargetListener target) {
        specialCallback = target;
        onOfferChanged(getProductGold());
    }

    /**
     * attached selects onAttach and false selects onDetach; nothing happens while no refresh
     * listener is set.
     */
    protected void notifyRefreshCallback(boolean attached) {
        TargetListener callback = this.refreshCallback;
        if (callback != null) {
            if (attached) {
                callback.onAttach();
            } else {
                callback.onDetach();
            }
        }
    }

    protected void restorePurchases() {
        Log.info("Restoring purchases from preferences file");
        Preferences preferences = getPreferences();
        // Each stored key whose value is true is decoded if needed and handled as a purchase, so
        // restoring runs the same effects and callbacks as handlePurchase2 does for that id.
        for (Map.Entry<String, ?> entry: preferences.get().entrySet()) {
            String key = entry.getKey();
            boolean hasOffer = preferences.getBoolean(key);
            if (hasOffer) {
                if (encoded) key = Base64Coder.decodeString(key);
                handlePurchase2(key);
            }
        }
    }

    protected void saveOffers(String... offers) {
        Log.info("Saving offers to preferences");
        Preferences preferences = getPreferences();
        // Clearing first makes the given list the complete set of stored offers; any earlier key
        // not passed in is dropped.
        preferences.clear();
        for (String offer : offers) {
            storeOffer(preferences, offer);
        }
        preferences.flush();
    }

    /**
     * Adds one offer and keeps the offers already stored.
     */
    protected void addOffer(String key) {
        Log.info("Adding offer to preferences");
        Preferences preferences = getPreferences();
        storeOffer(preferences, key);
        preferences.flush();
    }

    /**
     * Checks the id against the products in a fixed order, applies only the first match and
     * returns true; an id that matches none returns false and changes nothing. item must not be
     * null, because equals is called on it, and a product getter that returns null never matches.
     */
    protected boolean handlePurchase2(String item) {
        Log.info("Item " + item + " was bought");
        if (item.equals(getProductTrial())) {
            trialAvailable = false;
            notifyCallback(trialCallback);
            return true;
        } else if (getProductPremium() != null && item.equals(getProductPremium())) {
            // The premium product sets the premium, vip and extra flags together.
            premiumBought = true;
            vipBought = true;
            extraBought = true;
            notifyCallback(premiumCallback);
            return true;
        } else if (getProductVip() != null && item.equals(getProductVip())) {
            premiumBought = true;
            notifyCallback(vipCallback);
            return true;
        } else if (getProductExtra() != null && item.equals(getProductExtra())) {
            vipBought = true;
            notifyCallback(extraCallback);
            return true;
        } else if (getProductGold() != null && item.equals(getProductGold())) {
            extraBought = true;
            notifyCallback(specialCallback);
            return true;
        } else if (item.equals(getProductSpecial())) {
            specialBought = true;
            notifyCallback(goldCallback);
            return true;
        } else if (item.equals(getProduct10k())) {
            // Tier ids 10k to 500k add their amount with addPlusTime; for example, the 20k product
            // adds 20000.
            rewards.addPlusTime(10000L);
            notifyCallback(tier10kCallback);
            return true;
        } else if (item.equals(getProduct20k())) {
            rewards.addPlusTime(20000L);
            notifyCallback(tier20kCallback);
            return true;
        } else if (item.equals(getProduct100k())) {
            rewards.addPlusTime(100000L);
            notifyCallback(tier100kCallback);
            return true;
        } else if (item.equals(getProduct500k())) {
            rewards.addPlusTime(500000L);
            notifyCallback(tier500kCallback);
            return true;
        } else if (item.equals(getProduct50())) {
            // Tier ids 50 to 2500 go to addMinusTime instead, again with the amount given in the
            // name.
            rewards.addMinusTime(50L);
            notifyCallback(tier50Callback);
            return true;
        } else if (item.equals(getProduct100())) {
            rewards.addMinusTime(100L);
            notifyCallback(tier100Callback);
            return true;
        } else if (item.equals(getProduct500())) {
            rewards.addMinusTime(500L);
            notifyCallback(tier500Callback);
            return true;
        } else if (item.equals(getProduct2500())) {
            rewards.addMinusTime(2500L);
            notifyCallback(tier2500Callback);
            return true;
        }

        return false;
    }

    public boolean isPremiumBought() {
        return premiumBought;
    }

    public boolean isVipBought() {
        return vipBought;
    }

    public boolean isSpecialBought() {
        return specialBought;
    }

    public boolean isExtraBought() {
        return extraBought;
    }

    public boolean isTrialAvailable() {
        return trialAvailable;
    }

    public void init(ProfileManager rewardManager, TranslatedScreen screen) {
        this.rewards = rewardManager;
        this.screen = screen;
    }

    /**
     * Called by every callback setter except setRefreshCallback, with a product id.
     */
    protected abstract void onOfferChanged(String offerName);

    protected abstract void refreshUi();

    /**
     * Does nothing by default; subclasses can override it.
     */
    public void onReset() {

    }

    protected abstract String getProduct100k();

    protected abstract String getProduct10k();

    protected abstract String getProduct100();

    protected abstract String getProduct20k();

    protected abstract String getProduct2500();

    protected abstract String getProduct500k();

    protected abstract String getProduct500();

    protected abstract String getProduct50();

    /**
     * Product id getters; a getter that returns null makes handlePurchase2 skip that product.
     */
    protected abstract String getProductTrial();

    protected abstract String getProductVip();

    protected abstract String getProductPremium();

    protected abstract String getProductExtra();

    protected abstract String getProductSpecial();

    protected abstract String getProductGold();
}
