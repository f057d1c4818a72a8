/*
 * Runs InAppPurchaseManager against the billing library under Robolectric. Its native callbacks
 * are shadowed so that what each would pass to the engine is recorded in EngineBilling.received.
 * Before each test the record is cleared and a fresh manager is built through its private
 * constructor and initialized. Each test then starts a query or a purchase and idles the main
 * looper until a callback has been recorded. The order matters: received is static and shared, so
 * it must be cleared before the new manager can produce callbacks.
 */
package com.garmin.android.apps.garminnavi.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingService;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Billing answers as its stand-in does: nothing bought. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InAppPurchaseManagerTest.EngineBilling.class)
public class InAppPurchaseManagerTest {
    /** The engine's billing callbacks. */
    @Implements(InAppPurchaseManager.class)
    public static class EngineBilling {
        /**
         * Synchronized so that adds from the billing callbacks and reads from the polling test
         * thread do not race. Entries are lists or strings, depending on which callback fired.
         */
        static final List<Object> received = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void nativeOnSkuDetailsResponse(List<SkuDetails> skuDetailsList) {
            // The whole list is stored as one entry. An empty result is therefore an empty list,
            // not a missing entry.
            received.add(skuDetailsList);
        }

        @Implementation
        protected void nativeOnPurchaseHistoryResponse(List<Purchase> purchaseHistory) {
            received.add(purchaseHistory);
        }

        @Implementation
        protected void nativeOnPurchasesUpdatedResponse(int statusCode, List<Purchase> purchases, String errorMsg) {
            // Flattens the result into one string, "code purchases message". A null purchase list
            // shows up as " null ", and the code is always the first space-separated token even
            // when the message contains spaces.
            received.add(statusCode + " " + purchases + " " + errorMsg);
        }
    }

    private InAppPurchaseManager manager;

    /** A manager as the app starts it, with billing setup still under way. */
    @Before
    public void startManager() throws Exception {
        // The list is static, so entries from an earlier test would otherwise be read as this
        // test's callbacks.
        EngineBilling.received.clear();
        // Reflection reaches the private constructor, so each test gets its own manager.
        Constructor<InAppPurchaseManager> constructor = InAppPurchaseManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        manager = constructor.newInstance();
        manager.initialize();
    }

    @Test
    public void purchaseQueryEndsInTheEngineWithNoPurchases() throws Exception {
        // The engine asks through JNI, which reaches the private method.
        Method query = InAppPurchaseManager.class.getDeclaredMethod("getSubscribedItems");
        // getSubscribedItems is private, so setAccessible(true) must come before invoke.
        query.setAccessible(true);
        query.invoke(manager);
        // Runs callbacks that were posted to the main looper.
        ShadowLooper.idleMainLooper();

        // Exactly one callback must be recorded, and it must carry an empty purchase list.
        assertEquals(Collections.singletonList(Collections.emptyList()), EngineBilling.received);
    }

    @Test
    public void productQueryMadeBeforeSetupReachesTheEngine() {
        // Registers "premium" as a subscription product so the details query has a SKU to return.
        BillingService.putOnSale("premium", BillingClient.ProductType.SUBS);
        manager.getSkuDetails(Collections.singletonList("premium"));
        ShadowLooper.idleMainLooper();

        // The first recorded entry is the SKU list handed to the engine.
        List<?> skus = (List<?>) EngineBilling.received.get(0);
        assertEquals("premium", ((SkuDetails) skus.get(0)).getSku());
    }

    @Test
    public void purchaseAttemptEndsUnpaid() throws Exception {
        // Points the ping address at this machine, and commits it, before the purchase starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_ping_address", "127.0.0.1").commit();
        ShadowLooper.idleMainLooper();
        manager.subscribeProduct("premium");
        // Polls up to 100 × 50 ms = 5 s, idling the main looper each round, because the purchase
        // result comes back asynchronously.
        for (int i = 0; i < 100 && EngineBilling.received.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        String result = (String) EngineBilling.received.get(0);
        // The first token is the status code. It must not be BillingResponseCode.OK.
        assertNotEquals(BillingClient.BillingResponseCode.OK, Integer.parseInt(result.split(" ")[0]));
        // The purchases field must be null. The full string is the failure message.
        assertTrue(result, result.contains(" null "));
    }
}
