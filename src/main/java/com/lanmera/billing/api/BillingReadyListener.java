/*
 * Callback that BillingManager runs, passing itself, after billing setup succeeds.
 */
package com.lanmera.billing.api;

import com.lanmera.billing.BillingManager;

public interface BillingReadyListener {
    void onReady(BillingManager billingManager);
}
