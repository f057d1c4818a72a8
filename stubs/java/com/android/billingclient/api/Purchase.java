// Stand-in for the Play billing client library, which can't be had here.
package com.android.billingclient.api;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String sku;
    private final String type;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    /**
     * The library builds a Purchase from JSON and a signature, not from these fields.
     */
    Purchase(String sku, String type, String purchaseToken, int purchaseState) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    String getType() {
        return type;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
