/*
 * Callback given purchases and results; BillingManager passes one to consumeAsync.
 */
package com.lanmera.billing.api;

import java.util.List;

public interface InventoryListener {
    void onQueried(List<Purchase> purchases, List<BillingResult> results);
}
