package com.badlogic.gdx.pay.android.googlebilling;

/** Test side of the billing stand-in: which products the store answers as paid. */
public final class PaidProducts {
    private PaidProducts() {
    }

    /** The given product ids count as paid (none: nothing is paid). */
    public static void set(String... identifiers) {
        PurchaseManagerGoogleBilling.setPaidForTests(identifiers);
    }
}
