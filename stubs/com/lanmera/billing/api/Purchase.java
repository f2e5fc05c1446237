// Stand-in for the Google Play in-app billing helper's purchase record (see BillingHelper): the product id
// and the developer payload sent with the purchase.
package com.lanmera.billing.api;

public class Purchase {
    private final String sku;
    private final String payload;

    public Purchase(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    public String getSku() {
        return sku;
    }

    public String getPayload() {
        return payload;
    }
}
