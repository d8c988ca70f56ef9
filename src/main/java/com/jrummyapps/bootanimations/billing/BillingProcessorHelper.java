/*
 * Connects BillingManager to a screen. It forwards setup, errors and owned purchases to a
 * BillingEventListener on the main thread. Once setup finishes it requests in-app details for the
 * SkuList ids. It records owned product ids in PurchaseState. It keeps the activity until destroy.
 * Callbacks that need it are skipped once it is finishing or cleared.
 */
package com.jrummyapps.bootanimations.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jrummyapps.bootanimations.utils.PurchaseState;
import core.ext.android.analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillingProcessorHelper implements BillingManager.BillingManagerListener {

  private Activity activity;
  private final BillingEventListener listener;
  private final BillingManager billingManager;

  private Handler handler;

  public BillingProcessorHelper(@NonNull Activity activity, @NonNull BillingEventListener listener) {
    this.activity = activity;
    this.listener = listener;
    // Creating the manager starts the billing connection at once. Its callbacks come back to this
    // object.
    billingManager = new BillingManager(activity.getApplicationContext(), "YOUR_BASE64_ENCODED_PUBLIC_KEY", this);
  }

  private void processOwnedPurchases(@Nullable List<Purchase> purchases, boolean isCalledFromAPI) {
    List<String> productIds = new ArrayList<>();
    if (purchases != null) {
      // Sorts newest first, in place on the caller's list. For purchase times 100 and 200,
      // comparing p2 to p1 puts 200 first, so productIds.get(0) is the latest purchase.
      Collections.sort(purchases, (p1, p2) -> Long.compare(p2.getPurchaseTime(), p1.getPurchaseTime()));
      for (Purchase purchase : purchases) {
        // Only the first SKU of each purchase is recorded.
        productIds.add(purchase.getSkus().get(0));
      }
    }
    // Called even when purchases is null, with an empty id list.
    PurchaseState.updatePurchases(productIds);
    // Only purchase-flow results send the analytics event; query refreshes never do.
    if (isCalledFromAPI && !productIds.isEmpty()) {
      Analytics.event("Purchased Product").put("product_id", productIds.get(0)).send();
    }
    if (listener != null) {
      Log.d("BillingProcessorHelper", "onOwnedPurchasesLoaded");
      postToMain(() -> notifyPurchases(purchases, isCalledFromAPI));
    }
  }

  private void onSkuDetailsResult(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
    int responseCode = billingResult.getResponseCode();
    if (responseCode == BillingClient.BillingResponseCode.OK) {
      if (skuDetailsList != null && listener != null) {
        postToMain(() -> notifySkuDetails(skuDetailsList));
      }
    } else {
      Log.d("BillingProcessorHelper", "Query sku details finished with error: " + responseCode);
    }
  }

  private void notifyPurchases(List<Purchase> purchases, boolean isCalledFromAPI) {
    if (purchases == null) {
      purchases = new ArrayList<>();
    }
    listener.onPurchasesLoaded(purchases, isCalledFromAPI);
  }

  private void notifySkuDetails(List skuDetailsList) {
    Iterator iterator = skuDetailsList.iterator();
    while (iterator.hasNext()) {
      SkuDetails skuDetails = (SkuDetails) iterator.next();
      listener.onSkuDetailsLoaded(skuDetails);
    }
  }

  private void notifyPurchaseError(int errorCode) {
    // Only error code 1 yields true; every other code yields false.
    listener.onPurchaseFlowResult(errorCode == 1);
  }

  private void refreshPurchases() {
    boolean purchaseClientReady = billingManager != null && billingManager.getSetupResponseCode() == BillingClient.BillingResponseCode.OK;
    if (purchaseClientReady) {
      billingManager.refreshPurchases();
    }
  }

  private void postToMain(Runnable runnable) {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }

    handler.post(runnable);
  }

  @Override // com.jrummyapps.bootanimations.billing.BillingManager.BillingManagerListener
  public void onError(int code) {
    if (listener != null) {
      postToMain(() -> notifyPurchaseError(code));
    }
  }

  @Override // com.jrummyapps.bootanimations.billing.BillingManager.BillingManagerListener
  public void onSetupFinished() {
    BillingEventListener listener = this.listener;
    if (listener != null) {
      postToMain(listener::onBillingSetupComplete);
    }
    // SKU details are requested only while the activity is alive and not finishing.
    if (billingManager != null && activity != null && !activity.isFinishing()) {
      billingManager.requestSkuDetails(BillingClient.SkuType.INAPP, SkuList.getProductIds(), (billingResult, list) -> onSkuDetailsResult(billingResult, list));
    }
  }

  @Override // com.jrummyapps.bootanimations.billing.BillingManager.BillingManagerListener
  public void onPurchasesUpdated2(List<Purchase> purchases, boolean isCalledFromAPI) {
    // Purchase updates that arrive after destroy or while the activity finishes are dropped, so
    // PurchaseState is not updated from them.
    if (billingManager != null && activity != null && !activity.isFinishing()) {
      processOwnedPurchases(purchases, isCalledFromAPI);
    }
  }

  public void destroy() {
    if (billingManager != null) {
      billingManager.destroy();
    }
    if (activity != null) {
      // With the activity cleared, purchase, onSetupFinished and onPurchasesUpdated2 stop acting
      // after destroy.
      activity = null;
    }
  }

  public void onResume() {
    refreshPurchases();
  }

  public void purchase(@NonNull String productId) {
    // Above -1 means a setup result has arrived, even a failed one. BillingManager's
    // executeWhenReady then reconnects before launching.
    if (billingManager != null && activity != null && billingManager.getSetupResponseCode() > -1) {
      billingManager.launchPurchase(activity, productId, BillingClient.SkuType.INAPP);
    }
  }

  public interface BillingEventListener {
    void onPurchaseFlowResult(boolean z);

    void onSkuDetailsLoaded(@NonNull SkuDetails skuDetails);

    void onPurchasesLoaded(@NonNull List<Purchase> list, boolean z);

    void onBillingSetupComplete();
  }
}
