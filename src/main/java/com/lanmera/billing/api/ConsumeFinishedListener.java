/*
 * Callback for one consumed purchase together with its consume result.
 */
package com.lanmera.billing.api;

public interface ConsumeFinishedListener {
  void onConsumed(Purchase purchase, BillingResult result);
}
