// Stand-in for the Play billing client library, which can't be had here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A billing service with nothing on sale and nothing bought: setup finishes OK, queries answer
 * OK with empty lists, and a purchase flow ends unpaid. Every answer comes on the main looper.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Products on sale, and purchases owned, on the service. Only tests fill them. */
    static final List<SkuDetails> products = new ArrayList<>();
    static final List<Purchase> owned = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; the library uses it to bind to the Play Store billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * onBillingServiceDisconnected is never called here, unlike the library, which calls it when
     * its service connection is lost.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getType().equals(params.productType)) {
                    found.add(purchase);
                }
            }
        }
        answer(() -> listener.onQueryPurchasesResponse(result(), ready ? found : Collections.emptyList()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (products) {
            for (SkuDetails details : products) {
                if (details.getType().equals(params.type) && params.skus.contains(details.getSku())) {
                    found.add(details);
                }
            }
        }
        answer(() -> listener.onSkuDetailsResponse(result(), ready ? found : Collections.emptyList()));
    }

    /**
     * The purchase completes at once with no purchase screen, and activity is ignored; the library
     * shows Google Play's purchase flow on that activity.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails sku = params.skuDetails;
        BillingResult launched = result();
        if (launched.getResponseCode() != BillingResponseCode.OK) {
            return launched;
        }
        boolean onSale;
        synchronized (products) {
            onSale = sku != null && products.contains(sku);
        }
        if (!onSale) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.ITEM_UNAVAILABLE, "item not on sale"), null));
            return launched;
        }
        Purchase purchase = new Purchase(sku.getSku(), sku.getType(), "token-" + sku.getSku() + "-" + owned.size(), Purchase.PurchaseState.PURCHASED);
        synchronized (owned) {
            owned.add(purchase);
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(), Collections.singletonList(purchase)));
        return launched;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_UNAVAILABLE;
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        int responseCode = ready ? code : BillingResponseCode.SERVICE_DISCONNECTED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(responseCode, "")));
    }

    private BillingResult result() {
        return ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private void answer(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Records nothing here; the library's build throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null listener is accepted here; the library's build throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
