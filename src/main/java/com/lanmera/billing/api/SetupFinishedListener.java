/*
 * Callback with the setup result; BillingManager shows a message when it fails.
 */
package com.lanmera.billing.api;

public interface SetupFinishedListener {
  void onSetup(BillingResult result);
}
