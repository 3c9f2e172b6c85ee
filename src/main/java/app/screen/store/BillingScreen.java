/*
 * Store billing layer built on gdx-pay: init registers the product catalogue and installs a
 * platform purchase manager, with this object receiving all purchase callbacks. Six products are
 * entitlements and eight are consumables. Purchase and restore results pass each product id to
 * handlePurchase2, and only entitlement or subscription ids are recorded as owned offers. init
 * must run before any request, since the config and manager are only created there.
 */
package app.screen.store;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import app.logging.Log;
import app.profile.ProfileManager;
import app.profile.PurchaseManager2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.screens.TranslatedScreen;

public abstract class BillingScreen extends PurchaseManager2 implements PurchaseObserver {

    /**
     * Created in init and null until then, which is why onReset checks it.
     */
    private PurchaseManager manager;
    /**
     * Built in init; isPurchasable reads it to look up offer types.
     */
    protected PurchaseManagerConfig config;

    protected BillingScreen(boolean testVersion) {
        super(testVersion);
    }

    private PurchaseManagerConfig buildConfig() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        // Entitlements are one-time purchases the store can restore; their ids come from the base
        // class getters.
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(getProductTrial()));
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(getProductPremium()));
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(getProductVip()));
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(getProductExtra()));
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(getProductGold()));
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(getProductSpecial()));

        // Consumables can be bought repeatedly and are never recorded as owned offers, because
        // isPurchasable rejects their type.
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(getProduct10k()));
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(getProduct20k()));
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(getProduct100k()));
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(getProduct500k()));
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(getProduct50()));
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(getProduct100()));
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(getProduct500()));
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(getProduct2500()));
        // One store-specific parameter, supplied by the subclass, is attached to the config.
        config.addStoreParam(getStoreParamKey(), getStoreParamValue());
        return config;
    }

    /**
     * Called once from init, after the config has been built.
     */
    protected abstract PurchaseManager createPurchaseManager();

    protected abstract String getStoreParamKey();

    protected abstract Object getStoreParamValue();

    private boolean isPurchasable(String identifier) {
        // Unknown ids get null from the config and count as not purchasable; a consumable id
        // resolves to CONSUMABLE and returns false, while an entitlement id returns true.
        Offer offer = config.getOffer(identifier);

        if (offer != null) {
            OfferType type = offer.getType();

            if (type == OfferType.ENTITLEMENT || type == OfferType.SUBSCRIPTION)
                return true;
        }

        return false;
    }

    /***** Public Billing  methods *****/

    private void reportNotInstalled() {
        screen.showText("PurchaseManagerNotInstalled");
    }

    @Override
    protected void onOfferChanged(String offerId) {
        Log.info("Requesting purchase of product " + offerId);
        // The result arrives later through handlePurchase or the cancel and error callbacks, not
        // from this call.
        if (manager.installed())
            manager.purchase(offerId);
        else {
            Log.warn("gdx-pay: purchaseProduct(): purchaseManager == null");
            reportNotInstalled();
        }
    }


    @Override
    public void refreshUi() {
        Log.info("Requesting purchases restore of product");
        // Restore results arrive in handleRestore or handleRestoreError, and both notify the
        // refresh callback.
        if (manager.installed())
            manager.purchaseRestore();
        else {
            Log.warn("gdx-pay: requestPurchaseRestore(): purchaseManager == null");
            reportNotInstalled();
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        // Skips disposal when init never ran and no manager exists; the field is not cleared
        // afterwards.
        if (manager != null)
            manager.dispose();
    }

    @Override
    public void handleInstall() {
        Log.info("handleInstall successfully..");
    }

    @Override
    public void handleInstallError(Throwable e) {
        Log.error("Handle install error", e);
        // An install failure falls back to the base class restorePurchases.
        restorePurchases();
    }

    /***** PurchaseObserver callback methods *****/

    @Override
    public void handlePurchase(Transaction one) {
        Log.info("Purchasing: " + one.toString());
        String productId = one.getIdentifier();
        // Every purchased id goes to handlePurchase2 first; only entitlement or subscription ids
        // are then added as offers, so consumables are handled but not stored.
        handlePurchase2(productId);
        if (isPurchasable(productId))
            addOffer(productId);
    }

    @Override
    public void handlePurchaseCanceled() {
        Log.info("Purchase canceled");
        screen.showText("PurchaseCancelled");
    }

    @Override
    public void handlePurchaseError(Throwable one) {
        Log.error("Handle purchase error", one);
        // The translated error text and the exception message are joined on a new line.
        screen.display(screen.translate("PurchasingItemError") + "\r\n" + one.getMessage());
    }

    @Override
    public void handleRestore(Transaction[] all) {
        Log.info("Restoring transactions");
        ArrayList<String> offers = new ArrayList<>();
        for (Transaction one : all) {
            // Only transactions marked purchased count, and each kept id goes to handlePurchase2
            // just as a single purchase does.
            if (one.isPurchased()) {
                String productId = one.getIdentifier();
                handlePurchase2(productId);
                if (isPurchasable(productId))
                    offers.add(productId);
            }
        }

        // Restored entitlements are saved as one set; an empty result saves an empty array.
        saveOffers(offers.toArray(new String[offers.size()]));
        // Success is reported after saving, even when no transactions were restored.
        notifyRefreshCallback(true);
    }

    @Override
    public void handleRestoreError(Throwable e) {
        Log.error("Handle restore error", e);
        // Failure goes to the same refresh callback that a successful restore notifies.
        notifyRefreshCallback(false);
    }

    @Override
    public void init(ProfileManager manager, TranslatedScreen screen) {
        super.init(manager, screen);
        // Order matters: the config must exist before the manager is installed with it.
        config = buildConfig();
        this.manager = createPurchaseManager();
        // The true flag is the gdx-pay autoFetchInformation option, which requests product
        // information during install.
        this.manager.install(this, config, true);
    }
}
