/*
 * Wraps a Play Billing client. The constructor connects, and an OK setup notifies the listener and
 * then queries owned in-app and subscription purchases. Purchases from a query or from a purchase
 * flow are checked against the public key, acknowledged if needed and gathered in one list. That
 * list is handed to the listener on the main thread. executeWhenReady holds work until a
 * connection is up and reconnects if it dropped. SKU details from requestSkuDetails are cached,
 * and launchPurchase needs that cache to find the details for a product id.
 */
package com.jrummyapps.bootanimations.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to it through BillingClient
 * and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {

  /**
   * Base64 key passed to SignatureVerifier. A purchase is kept only if its signature checks out
   * against it.
   */
  private final String publicKey;
  /**
   * Verified purchases. Each successful query clears it, purchase-flow updates append to it, and
   * notifyListener passes this same list object to the listener.
   */
  private final List<Purchase> purchases = new ArrayList<>();
  private final BillingManagerListener listener;
  /**
   * Main-looper handler, created on the first runOnMain call.
   */
  private Handler handler;
  /**
   * destroy sets this to null, and several methods check for null so they skip work afterwards.
   */
  private BillingClient billingClient;
  /**
   * Stays -1 until the first setup callback and then holds the last setup response code. The
   * helper needs OK to refresh and anything above -1 to purchase.
   */
  private int setupResponseCode = -1;
  /**
   * True from an OK setup until a disconnect. It decides whether executeWhenReady runs a task at
   * once or reconnects first.
   */
  private boolean ready;
  /**
   * Grows with every SKU details result and is never cleared. launchPurchaseFlow searches it by
   * product id.
   */
  private final Set<SkuDetails> skuDetailsCache = new HashSet<>();

  public BillingManager(@NonNull Context context, @NonNull String publicKey, BillingManagerListener listener) {
    this.publicKey = publicKey;
    log("Creating Billing client.");
    this.listener = listener;
    // setListener(this) routes purchase-flow results to onPurchasesUpdated.
    this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
    log("Starting setup.");
    // onSetupSuccess runs only if this first setup returns OK.
    startConnection(this::onSetupSuccess);
  }

  private void querySkuDetails(final List skuList, final @BillingClient.SkuType String itemType, SkuDetailsResponseListener responseListener) {
    if (billingClient == null) {
      return;
    }
    SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType);
    SkuDetailsParams params = skuDetailsParamsBuilder.build();
    // The result passes through onSkuDetailsResult, so the cache is filled before the caller's
    // listener sees it.
    billingClient.querySkuDetailsAsync(params, (responseCode, skuDetails) -> onSkuDetailsResult(responseListener, responseCode, skuDetails));
  }

  private void processPurchases(@Nullable List<Purchase> purchases, boolean isCalledByAPI) {
    if (purchases != null) {
      for (Purchase purchase : purchases) {
        handlePurchase(purchase);
      }
    }
    // The listener is notified even when the list is null or every purchase failed verification;
    // it then gets whatever the purchases field holds.
    runOnMain(() -> notifyListener(isCalledByAPI));
  }

  private void handleQueryResult(Purchase.PurchasesResult result) {
    if (billingClient == null ||
      result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
      log("Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
      return;
    }

    log("Query inventory was successful.");
    // Clearing first makes the list reflect only this query's purchases instead of adding
    // duplicates to earlier results.
    purchases.clear();
    processPurchases(result.getPurchasesList(), false);
  }

  private void queryPurchases2() {
    Runnable queryToExecute = () -> {
      queryAllPurchases();
    };
    executeWhenReady(queryToExecute);
  }

  private void runOnMain(Runnable runnable) {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    handler.post(runnable);
  }

  private void startConnection(final Runnable executeOnSuccess) {
    if (billingClient != null) {
      billingClient.startConnection(new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
          // After this, executeWhenReady starts a new connection instead of running tasks
          // directly.
          BillingManager.this.ready = false;
        }

        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
          int resultCode = billingResult.getResponseCode();
          log("Setup finished. Response code: " + resultCode);

          if (resultCode == BillingClient.BillingResponseCode.OK) {
            BillingManager.this.ready = true;
            if (executeOnSuccess != null) {
              // The task runs before setupResponseCode is assigned. On the first connect,
              // getSetupResponseCode therefore still returns -1 inside it. A failed setup records
              // its code but leaves ready unchanged.
              executeOnSuccess.run();
            }
          }
          BillingManager.this.setupResponseCode = resultCode;
        }
      });
    }
  }

  /**
   * An invalid key makes decodePublicKey throw IOException, which is treated here as an unverified
   * purchase.
   */
  private boolean verifyPurchase(String signedData, String signature) {
    try {
      return SignatureVerifier.verifyPurchase(publicKey, signedData, signature);
    } catch (IOException e) {
      log("Got an exception trying to validate a purchase: " + e);
      return false;
    }
  }

  private void log(String s) {
  }

  /**
   * When not ready, the task becomes the success callback of a new connection, so it runs only if
   * that setup returns OK.
   */
  private void executeWhenReady(Runnable task) {
    if (ready) {
      task.run();
    } else {
      startConnection(task);
    }
  }

  private SkuDetails findSkuDetails(String skuToPurchase) {
    if (skuDetailsCache != null && !skuDetailsCache.isEmpty()) {
      for (SkuDetails skuDetails : skuDetailsCache) {
        if (skuDetails.getSku().equals(skuToPurchase)) {
          return skuDetails;
        }
      }
    }
    return null;
  }

  /**
   * isBillingAvailable uses this intent to check whether any installed service handles it.
   */
  private static Intent createBindIntent() {
    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    serviceIntent.setPackage("com.android.vending");
    return serviceIntent;
  }

  private void handlePurchase(Purchase purchase) {
    // A purchase that fails verification is neither acknowledged nor added, so the listener never
    // sees it.
    boolean verified = verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());

    if (!verified) {
      log("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
      return;
    }

    if (!purchase.isAcknowledged()) {
      AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.getPurchaseToken())
        .build();
      // Acknowledging is asynchronous. The purchase is added below without waiting for its result.
      billingClient.acknowledgePurchase(acknowledgePurchaseParams, result ->
        Log.d("BillingManager", "Purchase acknowledged " + purchase.getSkus())
      );
    }

    log("Got a verified purchase: " + purchase);
    purchases.add(purchase);
  }

  public static boolean isBillingAvailable(Context context) {
    final Intent intent = createBindIntent();

    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> queryIntentServices = pm.queryIntentServices(intent, 0);
    return queryIntentServices != null && queryIntentServices.size() > 0;
  }

  private void launchPurchaseFlow(String sku, final Activity activity) {
    SkuDetails skuDetails = findSkuDetails(sku);
    // If the details for this id are not cached yet, for example before requestSkuDetails returns,
    // nothing is launched and no error is reported.
    if (skuDetails != null) {
      BillingFlowParams mStartPurchaseFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
      billingClient.launchBillingFlow(activity, mStartPurchaseFlowParams);
    }
  }

  private void onSetupSuccess() {
    // onSetupFinished is posted to the main thread, while the purchase query starts at once on the
    // callback's thread.
    runOnMain(listener::onSetupFinished);
    log("Setup successful. Querying inventory.");
    queryPurchases2();
  }

  private void notifyListener(boolean isCalledByAPI) {
    listener.onPurchasesUpdated2(purchases, isCalledByAPI);
  }

  private void notifyError(int errorCode) {
    listener.onError(errorCode);
  }

  private void queryAllPurchases() {
    if (billingClient != null) {
      long startTime = System.currentTimeMillis();
      Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
      log("Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime) + "ms");
      // If there are subscriptions supported, we add subscription rows as well
      if (purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
        log("queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
      }
      // Subscription purchases are appended to the in-app result's list, so handleQueryResult
      // processes both. They are dropped if the in-app list is null. If the in-app response code
      // is not OK, handleQueryResult discards everything, subscriptions included.
      if (areSubscriptionsSupported2()) {
        Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        log("Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - startTime) + "ms");
        log("Querying subscriptions result code: " + subscriptionResult.getResponseCode() + " res: "
          + (subscriptionResult.getPurchasesList() != null ? subscriptionResult.getPurchasesList().size() : 0));
        if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          if (purchasesResult.getPurchasesList() != null) {
            purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
          }
        } else {
          log("Got an error response trying to query subscription purchases");
        }
      } else {
        log("Skipped subscription purchases query since they are not supported");
      }
      handleQueryResult(purchasesResult);
    }
  }

  private void onSkuDetailsResult(SkuDetailsResponseListener responseListener, BillingResult billingResult, List skuDetailsList) {
    if (skuDetailsList != null) {
      // The cache is filled whenever a list comes back, whatever the response code.
      skuDetailsCache.addAll(skuDetailsList);
    }
    responseListener.onSkuDetailsResponse(billingResult, skuDetailsList);
  }

  public void refreshPurchases() {
    // Requires the recorded setup code to be OK. The query itself then goes through
    // executeWhenReady, which reconnects if needed.
    if (getSetupResponseCode() == BillingClient.BillingResponseCode.OK) {
      queryPurchases2();
    }
  }

  public void requestSkuDetails(final @BillingClient.SkuType String itemType, final List<String> skuList, SkuDetailsResponseListener responseListener) {
    if (billingClient != null) {
      executeWhenReady(() -> querySkuDetails(skuList, itemType, responseListener));
    }
  }

  public boolean areSubscriptionsSupported2() {
    int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
    if (responseCode != BillingClient.BillingResponseCode.OK) {
      log("areSubscriptionsSupported() got an error response: " + responseCode);
    }
    return responseCode == BillingClient.BillingResponseCode.OK;
  }

  public void destroy() {
    log("Destroying the manager.");
    // endConnection and the null reset happen only while the client reports ready; otherwise the
    // client reference is kept.
    if (billingClient != null && billingClient.isReady()) {
      billingClient.endConnection();
      billingClient = null;
    }
  }

  public int getSetupResponseCode() {
    return setupResponseCode;
  }

  public void launchPurchase(Activity activity, String sku, @BillingClient.SkuType String type) {
    launchPurchaseWithOptions(activity, sku, null, type);
  }

  public void launchPurchaseWithOptions(Activity activity, String sku, ArrayList<String> oldSkus, @BillingClient.SkuType String type) {
    // Waits for a connection, then launches the flow with the cached SkuDetails for sku.
    executeWhenReady(() -> launchPurchaseFlow(sku, activity));

  }

  @Override
  public void onPurchasesUpdated(@NonNull final BillingResult billingResult, @Nullable List<Purchase> list) {
    int responseCode = billingResult.getResponseCode();
    if (responseCode == BillingClient.BillingResponseCode.OK) {
      processPurchases(list, true);
    } else {
      if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
        log("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
      } else {
        log("onPurchasesUpdated() got unknown resultCode: " + responseCode);
      }
      // Every non-OK code, user cancel included, reaches the listener's onError on the main
      // thread.
      runOnMain(() -> notifyError(responseCode));
    }
  }


  /**
   * Each of these three callbacks is delivered through runOnMain, so it runs on the main thread.
   */
  public interface BillingManagerListener {
    void onError(int code);

    void onSetupFinished();

    void onPurchasesUpdated2(List<Purchase> list, boolean isCalledByAPI);
  }
}
