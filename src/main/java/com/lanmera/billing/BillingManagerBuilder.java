/*
 * Sets listeners and product ids on a BillingManager that the constructor creates; build then
 * starts that manager's setup and returns the same instance. Set the listeners before calling
 * build, because a successful setup calls readyListener at some point after build.
 */
package com.lanmera.billing;

import android.app.Activity;

import com.lanmera.billing.api.BillingReadyListener;
import com.lanmera.billing.api.PurchasesUpdateListener;

import java.util.List;

public class BillingManagerBuilder {
    BillingManager manager;

    public BillingManagerBuilder(Activity activity, String vuid, String pref) {
        manager = new BillingManager(activity, vuid, pref);
    }

    public BillingManagerBuilder withReadyListener(BillingReadyListener listener) {
        manager.readyListener = listener;
        return this;
    }

    public BillingManagerBuilder withUpdateListener(PurchasesUpdateListener listener) {
        manager.updateListener = listener;
        return this;
    }

    public BillingManagerBuilder withProductIds(List<String> productIds) {
        manager.productIds = productIds;
        return this;
    }

    public BillingManager build() {
        manager.initHelper();
        return manager;
    }
}
