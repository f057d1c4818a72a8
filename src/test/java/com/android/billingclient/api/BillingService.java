package com.android.billingclient.api;

/** The store side of the billing stand-in, for tests: puts products on sale. */
public final class BillingService {
    private BillingService() {
    }

    public static void putOnSale(String sku, String type) {
        synchronized (BillingClient.products) {
            BillingClient.products.add(new SkuDetails(sku, type));
        }
    }
}
