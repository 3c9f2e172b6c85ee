// Stand-in for gdx-pay's Google Play billing backend
// (com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling), which needs Google's
// billing client and is not served here. It installs at once and answers unpaid: a purchase is
// reported cancelled and a restore finds nothing. Only code among the tests (in this package) may
// mark products as paid, through setPaidForTests.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class PurchaseManagerGoogleBilling implements PurchaseManager {

    /** Product ids that count as paid. Empty unless a test fills it. */
    private static final Set<String> paid = new LinkedHashSet<>();

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    /** For tests only (package-private): marks the given product ids as paid; none clears them. */
    static void setPaidForTests(String... identifiers) {
        paid.clear();
        for (String identifier : identifiers) paid.add(identifier);
    }

    private static Transaction transactionFor(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE);
        transaction.setOrderId("stand-in-" + identifier);
        transaction.setPurchaseTime(new Date());
        return transaction;
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (observer == null) return;
        if (paid.contains(identifier)) observer.handlePurchase(transactionFor(identifier));
        else observer.handlePurchaseCanceled();
    }

    @Override
    public void purchaseRestore() {
        if (observer == null) return;
        ArrayList<Transaction> transactions = new ArrayList<>();
        // A consumable is used up when bought, so a restore hands back the entitlements alone.
        for (String identifier : paid)
            if (config.getOffer(identifier) == null || config.getOffer(identifier).getType() != OfferType.CONSUMABLE)
                transactions.add(transactionFor(identifier));
        observer.handleRestore(transactions.toArray(new Transaction[0]));
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
