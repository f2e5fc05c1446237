/*
 * Callback for a purchase flow's result and purchase; BillingManager ignores failures.
 */
package com.lanmera.billing.api;

public interface PurchaseResultListener {
  void onPurchased(BillingResult result, Purchase purchase);
}
