/*
 * Bridges native code to the Play Billing client. One shared instance builds a PurchaseHelper in
 * initialize, forwards product-detail and purchase queries to it, and sends each result back
 * through three native callbacks. Queries made before billing is ready are parked in a pending SKU
 * list and a pending-query flag, then replayed from the listener's onSetupFinished. A purchase
 * runs on a new thread that first pings a configured address, then looks up the requested SKU in
 * the last received product details and launches the flow. A missing SKU or no network is reported
 * as an update with code -1.
 */
package com.garmin.android.apps.garminnavi.billing;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseManager {
   private static final String TAG = InAppPurchaseManager.class.getSimpleName();
   /**
    * Created eagerly; getInstance builds a new one only after destroy has cleared this reference.
    */
   private static InAppPurchaseManager sInstance = new InAppPurchaseManager();
   private Context mContext;
   private boolean mInitialized;
   private PurchaseHelper mInAppPurchaseHelper;
   /**
    * Set when a purchase query is asked for before billing is ready; cleared in onSetupFinished
    * after the deferred query is issued.
    */
   private boolean mIsPurchaseQueryPending;
   /**
    * Holds the most recent SKU request made before billing was ready; a later early request
    * overwrites an earlier one.
    */
   private List<String> mPendingSkuList;
   /**
    * Filled by each onSkuDetails reply and read by subscribeProduct; it stays null until the first
    * reply arrives.
    */
   private List<SkuDetails> mSkuDetailsList;
   private List<Purchase> mPurchaseHistory;

   private InAppPurchaseManager() {
   }

   public static InAppPurchaseManager getInstance() {
      if (sInstance == null) {
         sInstance = new InAppPurchaseManager();
      }
      return sInstance;
   }

   /**
    * Must run before the other methods, since mContext and the helper stay null until then;
    * repeated calls return at once.
    */
   public void initialize() {
      if (mInitialized) {
         return;
      }

      if (sInstance == null) {
         sInstance = new InAppPurchaseManager();
      }

      this.mContext = NavigationApplication.getAppContext();
      // The helper starts connecting in its constructor, so the listener built here can receive
      // onSetupFinished at any later time.
      this.mInAppPurchaseHelper = new PurchaseHelper(getPurchaseHelperListener());
      mInitialized = true;
   }

   /**
    * Blocks the calling thread until a single ping exits; only exit code 0 counts as online, and
    * an interrupt or exec failure yields false.
    */
   public boolean isInternetAvailable() {
      boolean isInternetAvailable = false;
      final Runtime runtime = Runtime.getRuntime();
      // The address pinged is a setting; runs and tests point it at this machine.
      final String address = PreferenceManager.getDefaultSharedPreferences(mContext).getString("pref_ping_address", "8.8.8.8");
      try {
         final Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + address);
         final int     exitValue = ipProcess.waitFor();
         isInternetAvailable = exitValue == 0;
      } catch (final InterruptedException e) {
         e.printStackTrace();
      } catch (final IOException e) {
         e.printStackTrace();
      }
      return isInternetAvailable;
   }

   public PurchaseHelper.PurchaseListener getPurchaseHelperListener() {
      return new PurchaseHelper.PurchaseListener() {
         @Override
         public void onSkuDetails(List<SkuDetails> skuList, int responseCode) {
            // Stored even when null or empty, so a later subscribeProduct finds no match and
            // reports -1.
            setSkuDetailsList(skuList);

            // The native side is only told about non-empty lists.
            if (skuList != null && !skuList.isEmpty()) {
               sendSkuDetails(InAppPurchaseManager.this, skuList);
            }
         }

         @Override
         public void onPurchaseHistory(List<Purchase> purchaseHistory, int responseCode) {
            setPurchaseHistory(purchaseHistory);

            if (purchaseHistory != null) {
               sendPurchaseHistory(InAppPurchaseManager.this, purchaseHistory);
            }
         }

         @Override
         public void onSetupFinished(int responseCode) {
            Log.d(TAG, "onServiceConnected: " + responseCode);

            // The deferred purchase query is replayed before the deferred SKU query, and each
            // pending marker is cleared once its query is issued.
            if (isPurchaseQueryPending(InAppPurchaseManager.this)) {
               getPurchaseHelper(InAppPurchaseManager.this).queryPurchases();
               setPurchaseQueryPending(InAppPurchaseManager.this, false);
            }
            if (mPendingSkuList != null) {
               getPurchaseHelper(InAppPurchaseManager.this).querySkuDetails(mPendingSkuList);
               mPendingSkuList = null;
            }
         }

         @Override
         public void onPurchasesUpdated2(int responseCode, List<Purchase> purchases) {
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
               for(Purchase purchase : purchases) {
                  // Only completed purchases that are not yet acknowledged are acknowledged;
                  // pending purchases are skipped.
                  if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                     getPurchaseHelper(InAppPurchaseManager.this).acknowledgePurchase(purchase);
                  }
               }
            }
            // Forwarded for every response code, including failures and a null list, with an empty
            // error message.
            sendPurchasesUpdated(InAppPurchaseManager.this, responseCode, purchases, "");
         }
      };
   }

   /**
    * Clears only the static reference; this object's fields are left as they are, and the next
    * getInstance returns a fresh, uninitialized instance.
    */
   public void destroy() {
      if (sInstance != null) {
         sInstance = null;
      }
   }

   public void setSkuDetailsList(List<SkuDetails> skuDetailsList) {
      mSkuDetailsList = skuDetailsList;
   }

   public void setPurchaseHistory(List<Purchase> purchaseHistory) {
      mPurchaseHistory = purchaseHistory;
   }

   /**
    * If billing is not ready yet, the list is kept and queried from onSetupFinished. Note that
    * isBillingReady may also post the no-account dialog.
    */
   public void getSkuDetails(List<String> skuList) {
      if (mInAppPurchaseHelper != null && mInAppPurchaseHelper.isBillingReady()) {
         mInAppPurchaseHelper.querySkuDetails(skuList);
      } else {
         mPendingSkuList = skuList;
      }
   }

   /**
    * Uses the same defer pattern as getSkuDetails, but for the combined purchase query.
    */
   private void getSubscribedItems() {
      if (mInAppPurchaseHelper != null && mInAppPurchaseHelper.isBillingReady()) {
         mInAppPurchaseHelper.queryPurchases();
      } else {
         mIsPurchaseQueryPending = true;
      }
   }

   /**
    * Returns SERVICE_DISCONNECTED until the helper's first setup finishes.
    */
   public int getBillingSetupResponseCode() {
      return mInAppPurchaseHelper.getResponseCode();
   }

   /**
    * The network check blocks, so it runs on its own thread. For example, an SKU missing from
    * mSkuDetailsList gives code -1 with a null list and an empty message. Being offline gives -1
    * with two localized strings joined by a newline.
    */
   public void subscribeProduct(final String skuId) {
      new Thread(new Runnable() {
         @Override
         public void run() {
            boolean isInternetAvailable = isInternetAvailable();
            if (isInternetAvailable) {
               Log.d(TAG, "isInternetAvailable: " + true);
               // A null list is treated as empty, so nothing matches and the -1 path below is
               // taken.
               for(SkuDetails skuDetails : mSkuDetailsList != null ? mSkuDetailsList : new ArrayList<SkuDetails>()) {
                  if (skuDetails.getSku().equals(skuId)) {
                     getPurchaseHelper(InAppPurchaseManager.this).launchPurchaseFlow(skuDetails);
                     return;
                  }
               }
               Log.e(TAG, "Cannot find the subscribe product: " + skuId);
               sendPurchasesUpdated(InAppPurchaseManager.this, -1, null, "");

            } else {
               Log.d(TAG, "isInternetAvailable: " + false);
               String errorMsg = getContext(InAppPurchaseManager.this).getString(R.string.no_network_text) + "\n" + getContext(InAppPurchaseManager.this).getString(R.string.connect_internet_text);
               sendPurchasesUpdated(InAppPurchaseManager.this, -1, null, errorMsg);
            }
         }
      }).start();
   }

   private Context getContext(InAppPurchaseManager inAppPurchaseManager) {
      return inAppPurchaseManager.mContext;
   }

   private PurchaseHelper getInAppPurchaseHelper() {
      return this.mInAppPurchaseHelper;
   }

   /**
    * These static helpers take the instance explicitly and are called from the anonymous listener
    * and the Runnable above.
    */
   private static PurchaseHelper getPurchaseHelper(InAppPurchaseManager inAppPurchaseManager) {
      return inAppPurchaseManager.getInAppPurchaseHelper();
   }

   private static boolean isPurchaseQueryPending(InAppPurchaseManager inAppPurchaseManager) {
      return inAppPurchaseManager.mIsPurchaseQueryPending;
   }

   private static void setPurchaseQueryPending(InAppPurchaseManager inAppPurchaseManager, boolean purchaseQueryPending) {
      inAppPurchaseManager.mIsPurchaseQueryPending = purchaseQueryPending;
   }

   private static void sendSkuDetails(InAppPurchaseManager inAppPurchaseManager, List<SkuDetails> skuList) {
      inAppPurchaseManager.nativeOnSkuDetailsResponse(skuList);
   }

   private static void sendPurchaseHistory(InAppPurchaseManager inAppPurchaseManager, List<Purchase> purchaseHistory) {
      inAppPurchaseManager.nativeOnPurchaseHistoryResponse(purchaseHistory);
   }

   private static void sendPurchasesUpdated(InAppPurchaseManager inAppPurchaseManager, int i, List<Purchase> xList, String errorMsg) {
      inAppPurchaseManager.nativeOnPurchasesUpdatedResponse(i, xList, errorMsg);
   }

   /**
    * Implemented outside Java; each is called only from the matching send helper above.
    */
   private native void nativeOnSkuDetailsResponse(List<SkuDetails> skuDetailsList);

   private native void nativeOnPurchaseHistoryResponse(List<Purchase> purchaseHistory);

   private native void nativeOnPurchasesUpdatedResponse(int statusCode, List<Purchase> purchases, String errorMsg);
}
