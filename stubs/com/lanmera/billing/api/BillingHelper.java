// Plain stand-in for the Google Play in-app billing helper (an IabHelper-like class over the Play Store's billing
// service, which no host here has). Setup succeeds; every purchase flow is answered unpaid (user cancelled), so
// nothing is bought, unless test code calls setPaid(true), after which a flow is answered with a purchase of the
// product with the given payload. Consuming always succeeds.
package com.lanmera.billing.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ERROR = 6;

    private static boolean paid;

    private boolean ready;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: answer the next purchase flows as paid (true) or unpaid (false, the default). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void startSetup(SetupFinishedListener listener) {
        ready = true;
        listener.onSetup(new BillingResult(RESULT_OK, "Setup successful."));
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                            PurchaseResultListener listener, String payload) {
        if (!ready) {
            return new BillingResult(RESULT_ERROR, "Billing is not set up.");
        }
        BillingResult result;
        Purchase purchase = null;
        if (paid) {
            result = new BillingResult(RESULT_OK, "Success");
            purchase = new Purchase(sku, payload);
        } else {
            result = new BillingResult(RESULT_USER_CANCELED, "User canceled.");
        }
        listener.onPurchased(result, purchase);
        return result;
    }

    public void consumeAsync(List<Purchase> purchases, InventoryListener listener) {
        List<BillingResult> results = new ArrayList<>();
        for (Purchase p : purchases) {
            results.add(p == null ? new BillingResult(RESULT_ERROR, "No purchase.")
                    : new BillingResult(RESULT_OK, "Successful consume of sku " + p.getSku()));
        }
        listener.onQueried(purchases, results);
    }

    /** Releases the helper (the manager calls it when it is replaced). */
    public void connect() {
        ready = false;
    }
}
