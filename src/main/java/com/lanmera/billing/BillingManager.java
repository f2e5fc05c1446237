/*
 * Wraps a BillingHelper for one Activity. A builder creates the manager, and initHelper starts an
 * asynchronous setup; on success it clears cached purchases and calls the ready listener. purchase
 * launches a flow, and each successful result is cached by SKU and passed to the update listener.
 * consumeProducts looks those cached purchases up by product id and hands them to consumeAsync.
 * billingHelper is set only in initHelper, so purchase, start and consumeProducts depend on build
 * having run first.
 */
package com.lanmera.billing;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;

import com.fentalix.xgame.XGameApp;
import com.lanmera.billing.api.BillingHelper;
import com.lanmera.billing.api.BillingReadyListener;
import com.lanmera.billing.api.BillingResult;
import com.lanmera.billing.api.InventoryListener;
import com.lanmera.billing.api.Purchase;
import com.lanmera.billing.api.PurchaseResultListener;
import com.lanmera.billing.api.PurchasesUpdateListener;
import com.lanmera.billing.api.SetupFinishedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BillingManager {
    private Activity activity;
    List<String> productIds;
    PurchasesUpdateListener updateListener;
    BillingReadyListener readyListener;
    private String productPrefix = null;

    /**
     * Holds the latest Purchase for each SKU. onPurchasesLoaded fills it and every successful
     * setup empties it; consumeProducts reads it by product id.
     */
    private Map<String, Purchase> purchasesBySku;

    BillingHelper billingHelper;

    BillingManager(Activity activity, String vuid, String pref) {
        this.activity = activity;
        productIds = new ArrayList<>();
        purchasesBySku = new ArrayMap<>();
        // The prefix joins the two values with an underscore: vuid "u1" and pref "p" give "u1_p".
        productPrefix = vuid + "_" + pref;
    }

    /**
     * When the helper is ready, returns the helper's result; the purchase itself arrives later
     * through the listener. Otherwise returns a BillingResult with response 6 and no message, and
     * starts no flow.
     */
    public BillingResult purchase(String productId) {
        if (billingHelper.isReady()) {
            return billingHelper.launchPurchaseFlow(activity,
                    productId,
                    224115,
                    new PurchaseResultListener() {
                        @Override
                        public void onPurchased(BillingResult result, Purchase purchase) {
                            // Failed results are dropped, so nothing is cached and the update
                            // listener is not called.
                            if (billingHelper == null || result.isFailure()) {
                                return;
                            }

                            onPurchasesLoaded(Arrays.asList(purchase));
                        }
                    }, buildPayload(productId));
        }
        return new BillingResult(6, null);
    }

    /**
     * Tags each purchase with the manager's prefix and the product: prefix "u1_p" and product
     * "gold" give "u1_p_gold".
     */
    private String buildPayload(String productId) {
        return productPrefix + "_" + productId;
    }

    /**
     * Called by BillingManagerBuilder.build. Setup is asynchronous, so readiness is known only
     * when onSetup runs.
     */
    final void initHelper() {

        XGameApp.getInstance().setScreen(this);

        billingHelper = new BillingHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billingHelper.startSetup(new SetupFinishedListener() {
            @Override
            public void onSetup(BillingResult result) {
                if (!result.isSuccess()) {
                    showUnavailable();
                } else {
                    notifyReady();
                }
            }
        });
    }

    final void showUnavailable() {
        showMessage("Bạn không thể thực hiện vào lúc nào. Vui lòng thử lại sau!");
    }

    /**
     * Clearing first means the ready listener always sees an empty cache, and purchases cached
     * before a repeated setup are dropped.
     */
    final void notifyReady() {
        purchasesBySku.clear();
        if (readyListener != null) {
            readyListener.onReady(this);
        }
    }

    void showMessage(final String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage(message);
        alert.setPositiveButton("OK", null);
        alert.create().show();
    }

    private void consumePurchases(List<Purchase> purchases) {
        if (purchases.isEmpty()) {//don't have anything to do
            return;
        }
        billingHelper.consumeAsync(purchases, new InventoryListener() {
            @Override
            public void onQueried(List<Purchase> purchasesResult, List<BillingResult> results) {

            }
        });
    }

    /**
     * Each id is looked up in purchasesBySku, so a Purchase is found only for products bought
     * through purchase since the last successful setup.
     */
    public void consumeProducts(List<String> productIds) {
        List<Purchase> purchases = new ArrayList<>();
        for (String productId : productIds) {
            purchases.add(purchasesBySku.get(productId));
        }
        consumePurchases(purchases);
    }

    /**
     * A later purchase with the same SKU replaces the earlier entry in the map. The listener
     * receives the collection passed in, not the whole map.
     */
    private void onPurchasesLoaded(Collection<Purchase> purchases) {
        for (Purchase p : purchases) {
            purchasesBySku.put(p.getSku(), p);
        }

        if (updateListener != null) {
            updateListener.onPurchasesUpdated(this, purchases);
        }
    }

    /**
     * Needs billingHelper, so initHelper (through build) must run before this.
     */
    public void start() {
        billingHelper.connect();
        XGameApp.getInstance().setScreen((BillingManager) null);
    }

}
