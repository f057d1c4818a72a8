/*
 * Wraps a Play Billing BillingClient. The constructor starts a connection at once and, only when
 * setup returns OK, reports the setup code to the PurchaseListener. Every public query or flow
 * goes through runWhenConnected, which runs the work immediately if connected; otherwise it opens
 * a new connection and runs the work after an OK setup. Purchase and product-detail queries each
 * send a subscription request and an in-app request together, join them with
 * CompletableFuture.thenCombine, and pass the merged list to the listener. A BILLING_UNAVAILABLE
 * result sets a flag and posts a non-cancelable dialog whose only button shuts the app down.
 */
package com.garmin.android.apps.garminnavi.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.garmin.android.apps.garminnavi.GarminNaviApplication;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class PurchaseHelper {

   private static final String logTag = "a";
   /**
    * Set true by an OK setup and false on disconnect; read by runWhenConnected and isBillingReady.
    */
   private boolean connected;
   private BillingClient billingClient;
   private PurchaseListener listener;
   /**
    * Overwritten by every setup result, failures included, so getResponseCode reports the last
    * outcome.
    */
   private int setupResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
   /**
    * Set true by an unavailable setup, an unavailable or failed SKU query, and never set back to
    * false.
    */
   private boolean billingUnavailable = false;
   /**
    * A Handler built with no Looper argument binds to the constructing thread's looper, so the
    * dialog posts below run on that thread.
    */
   Handler handler = new Handler();

   //listener for billing events
   public interface PurchaseListener {
      void onPurchasesUpdated2(int responseCode, List<Purchase> purchases);
      void onSetupFinished(int responseCode);
      void onPurchaseHistory(List<Purchase> purchaseHistory, int responseCode);
      void onSkuDetails(List<SkuDetails> skuList, int responseCode);
   }

   Runnable noAccountDialog = new Runnable() {
      @Override
      public void run() {
         // Shows nothing when no activity reference is held.
         if (NavigationApplication.getInstance().getActivity() == null) return;
         final Activity activity = NavigationApplication.getInstance().getActivity().get();
         AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                 .setTitle(activity.getString(R.string.title_no_google_account))
                 .setMessage(activity.getString(R.string.message_no_google_account_error))
                 .setCancelable(false)
                 .setPositiveButton(R.string.lbl_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                       GarminNaviApplication.shutdownGarminOs();
                    }
                 });
         dialogBuilder.show();
      }
   };

   //constructor
   public PurchaseHelper(PurchaseListener listener) {
      this.connected = false;
      this.billingClient = BillingClient
              .newBuilder(NavigationApplication.getAppContext())
              .enablePendingPurchases()
              .setListener(createPurchasesUpdatedListener())
              .build();
      this.listener = listener;
      // The listener is assigned first so that the setup callback can reach it.
      this.connect(this.createSetupFinishedCallback());
   }

   //if billing is already connected then run the runnable, otherwise connect first
   private void runWhenConnected(Runnable runnable) {
      // When not connected, a new startConnection is issued; the runnable runs only if that setup
      // returns OK and is otherwise dropped.
      if (connected) {
         runnable.run();
      } else {
         this.connect(runnable);
      }
   }

   //create callback when a purchase need to be updated, whether successful or not
   private PurchasesUpdatedListener createPurchasesUpdatedListener() {
      return new PurchasesUpdatedListener() {
         @Override
         public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Receives results of flows started by launchBillingFlow, whether they succeed, are
            // cancelled or fail.
            if(listener != null) {
               listener.onPurchasesUpdated2(billingResult.getResponseCode(), purchases);
            }
         }
      };
   }

   //create callback when setup is finished
   private Runnable createSetupFinishedCallback() {
      return new Runnable() {
         @Override
         public void run() {
            if(listener != null) {
               listener.onSetupFinished(setupResponseCode);
            }
         }
      };
   }

   //submit purchase acknowledged details to google
   public void acknowledgePurchase(Purchase purchase) {
      Log.d(logTag, "acknowledgePurchase");
      AcknowledgePurchaseParams acknowledgePurchaseParams =
              AcknowledgePurchaseParams.newBuilder()
                      .setPurchaseToken(purchase.getPurchaseToken())
                      .build();
      // The acknowledgement result is only logged; a failure is not retried here.
      this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, responseCode -> logAcknowledgeResult(responseCode));
   }

   private static void logAcknowledgeResult(BillingResult billingResult) {
      final int                 code     = billingResult.getResponseCode();
      final String              debugMsg = billingResult.getDebugMessage();
      Log.d(logTag, "onAcknowledgePurchaseResponse code : " + code + "; debugMsg : " + debugMsg);
   }

   //connect to google
   private void connect(Runnable runnable) {
      // Each call registers a new state listener. Its disconnect callback clears connected, so the
      // next runWhenConnected reconnects.
      this.billingClient.startConnection(new BillingClientStateListener() {
         @Override
         public void onBillingServiceDisconnected() {
            connected = false;
            Log.d(logTag, "onBillingServiceDisconnected: ");
         }
         @Override
         public void onBillingSetupFinished(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            Log.d(logTag, "onBillingSetupFinished: " + responseCode);
            // Stored before the branch so a failed setup is still visible through getResponseCode.
            setupResponseCode = responseCode;
            if (responseCode == BillingClient.BillingResponseCode.OK) {
               connected = true;
               if(runnable != null) {
                  runnable.run();
               }
            } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
               billingUnavailable = true;
               handler.post(noAccountDialog);
            }
         }
      });
   }

   //get the setup response code
   public int getResponseCode() {
      return setupResponseCode;
   }

   // query subscription and in-app purchases and report the combined list
   public void queryPurchases() {
      runWhenConnected(new Runnable() {
         @Override
         public void run() {
         // One future per product type, each completed by its own async callback.
         CompletableFuture<List<Purchase>> subsQuery = new CompletableFuture<List<Purchase>>();
         CompletableFuture<List<Purchase>> inAppQuery = new CompletableFuture<List<Purchase>>();

         billingClient.queryPurchasesAsync(
                 QueryPurchasesParams.newBuilder()
                         .setProductType(BillingClient.ProductType.SUBS)
                         .build(),
                 new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                       if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                          subsQuery.complete(purchases);
                       } else {
                          subsQuery.completeExceptionally(new Exception("Subscription query failed"));
                       }
                    }
                 }
         );

         billingClient.queryPurchasesAsync(
                 QueryPurchasesParams.newBuilder()
                         .setProductType(BillingClient.ProductType.INAPP)
                         .build(),
                 new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                       if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                          inAppQuery.complete(purchases);
                       } else {
                          inAppQuery.completeExceptionally(new Exception("In-app purchase query failed"));
                       }
                    }
                 }
         );

         // Runs only after both futures complete, putting in-app items first: 2 in-app and 1
         // subscription purchase give a list of 3. If either query fails, the merge is skipped and
         // exceptionally reports an empty list with ERROR.
         inAppQuery.thenCombine(subsQuery, (inAppPurchases, subsPurchases) -> {
                    List<Purchase> combinedPurchases = new ArrayList<>();
                    combinedPurchases.addAll(inAppPurchases);
                    combinedPurchases.addAll(subsPurchases);
                    return combinedPurchases;
                 })
                 .thenAccept(combinedPurchases -> {
                    onSubsResult(combinedPurchases);
                 })
                 .exceptionally(e -> {
                    return onQueryError(e);
                 });
         }

         private void onSubsResult(List<Purchase> purchases) {
            if(listener != null){

               listener.onPurchaseHistory(purchases, BillingClient.BillingResponseCode.OK);
            }
         }

         // Returns null because exceptionally must yield a value of the chain's Void type.
         private Void onQueryError(Throwable e) {
            e.printStackTrace();
            if(listener != null){
               listener.onPurchaseHistory(new ArrayList<>(), BillingClient.BillingResponseCode.ERROR);
            }
            return null;
         }
      });
   }

   //get the sku details
   public void querySkuDetails(List skuList) {
      runWhenConnected(new Runnable() {
         @Override
         public void run() {
            // Both queries send the same SKU list, one as subscriptions and one as in-app
            // products, and the results are merged in-app first.
            CompletableFuture<List<SkuDetails>> subsSkuQuery = new CompletableFuture<List<SkuDetails>>();
            CompletableFuture<List<SkuDetails>> inAppSkuQuery = new CompletableFuture<List<SkuDetails>>();

            billingClient.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder()
                            .setType(BillingClient.ProductType.SUBS)
                            .setSkusList(skuList)
                            .build(),
                    (billingResult, skuDetailsList) -> {
                       onSubsSkuResult(subsSkuQuery, billingResult, skuDetailsList);
                    }
            );

            billingClient.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder()
                            .setType(BillingClient.ProductType.INAPP)
                            .setSkusList(skuList)
                            .build(),
                    (billingResult, skuDetailsList) -> {
                       onInAppSkuResult(inAppSkuQuery, billingResult, skuDetailsList);
                    }
            );

            inAppSkuQuery.thenCombine(subsSkuQuery, (inAppSkuDetailsList, subsSkuDetailsList) -> {
                       List<SkuDetails> combinedSkuDetailsList = new ArrayList<>();
                       combinedSkuDetailsList.addAll(inAppSkuDetailsList);
                       combinedSkuDetailsList.addAll(subsSkuDetailsList);
                       return combinedSkuDetailsList;
                    })
                    .thenAccept(combinedSkuDetailsList -> {
                       onSkuDetailsResult(combinedSkuDetailsList);
                    })
                    .exceptionally(e -> {
                       return onSkuError(e);
                    });
         }

         private void onSubsSkuResult(CompletableFuture<List<SkuDetails>> querySubsSku, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            int responseCode = billingResult.getResponseCode();
            Log.d(logTag, "getSkuDetails: " + responseCode);
            // An OK result with a null list is treated as a failure, so the merge never receives
            // null.
            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
               querySubsSku.complete(skuDetailsList);
            } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
               billingUnavailable = true;
               querySubsSku.completeExceptionally(new Exception("Subscription billing unavailable"));
            } else {
               querySubsSku.completeExceptionally(new Exception("Subscription query failed"));
            }
         }

         private void onInAppSkuResult(CompletableFuture<List<SkuDetails>> queryInAppSku, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            int responseCode = billingResult.getResponseCode();
            Log.d(logTag, "getSkuDetails: " + responseCode);
            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
               queryInAppSku.complete(skuDetailsList);
            } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
               billingUnavailable = true;
               queryInAppSku.completeExceptionally(new Exception("In-app purchase billing unavailable"));
            } else {
               queryInAppSku.completeExceptionally(new Exception("In-app purchase query failed"));
            }
         }

         private void onSkuDetailsResult(List<SkuDetails> skuDetailsList) {
            if(listener != null){
               listener.onSkuDetails(skuDetailsList, BillingClient.BillingResponseCode.OK);
            }
         }

         // Reached when either SKU query fails for any reason, not only BILLING_UNAVAILABLE. Every
         // such failure sets the flag and shows the no-account dialog.
         private Void onSkuError(Throwable e) {
            e.printStackTrace();
            //show dialog explaining no google account is setup
            billingUnavailable = true;
            handler.post(noAccountDialog);
            return null;
         }
      });


   }

   //start the purchase process
   public void launchPurchaseFlow(SkuDetails skuDetails) {
      runWhenConnected(new Runnable() {
         @Override
         public void run() {
            Log.d(logTag, "Launching in-app purchase flow.");
            BillingFlowParams purchaseParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
            // The activity is read from the application's held reference when the flow runs, not
            // when it was requested.
            final Activity activity = NavigationApplication.getInstance().getActivity().get();
            billingClient.launchBillingFlow(activity, purchaseParams);
         }
      });
   }

   //check if Google Play billing is ready, showing the no-account dialog if billing is unavailable
   public boolean isBillingReady() {
      // Each call made while the flag is set posts another dialog. The returned value depends only
      // on the connection state.
      if(billingUnavailable){
         handler.post(noAccountDialog);
      }
      return connected;
   }

}
