/*
 * Callback that receives newly bought purchases from BillingManager after it has cached them by
 * SKU.
 */
package com.lanmera.billing.api;

import com.lanmera.billing.BillingManager;

import java.util.Collection;

public interface PurchasesUpdateListener {
    void onPurchasesUpdated(BillingManager billingManager, Collection<Purchase> purchases);
}
