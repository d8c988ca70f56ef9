/*
 * Bridges the Google Play Billing client to native code, reporting outcomes through the native
 * callbacks declared below. Initialize builds the client and connects. On success it looks up the
 * given product IDs, first as in-app products and then the rest as subscriptions, and reports each
 * one as fetched or failed. It then registers a resume listener and finally signals
 * initialisation. Purchase launches the billing flow and records the product ID, which
 * purchasesUpdatedListener uses when a result carries no purchase list. RestorePurchases,
 * AcknowledgePurchase and ConsumePurchase work through the connected client, and Disable ends the
 * connection.
 */
package com.torverel.ivorysdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class to handle GooglePlayStoreModuleBridge in Java
 */
public class GooglePlayStoreModuleBridgeHelper {

    /**
     * Null until Initialize builds it, and null again after Disable. Purchase, RestorePurchases,
     * AcknowledgePurchase and ConsumePurchase dereference it, so Initialize must run first.
     */
    private BillingClient billingClient;
    /**
     * Set only when a billing flow launches with an OK result, and cleared after every purchase
     * update, so cancel and failure reports name the product whose flow was last started.
     */
    private String currentPurchaseProductId = null;

    /**
     * Implemented in native code; store results reach the native side through these calls.
     */
    private native void OnStoreModuleBridgeInitializedNative();
    private native void OnStoreModuleBridgeInitializeFailedNative(@NonNull String message);
    private native void OnProductFetchedNative(@NonNull String productId, @NonNull SkuDetails skuDetails, @NonNull String receiptJson);
    private native void OnProductFetchFailedNative(@NonNull String productId);
    private native void OnPurchaseStartedNative(@NonNull String productId);
    private native void OnPurchaseRestoredNative(@NonNull String productId, @NonNull Purchase purchase);
    private native void OnPurchaseDeferredNative(@NonNull String productId);
    private native void OnPurchaseSuccessfulNative(@NonNull String productId, @NonNull Purchase purchase);
    private native void OnPurchaseCompletedNative(@NonNull String productId);
    private native void OnPurchaseCompleteFailedNative(@NonNull String productId, @NonNull String error);
    private native void OnPurchaseFailedNative(@NonNull String productId, @NonNull String error);
    private native void OnPurchaseCancelledNative(@NonNull String productId);

    /**
     * Called by the billing client with purchase updates. An OK result with a list reports each
     * purchase by its state. A user cancel or any other code is reported against the stored
     * product ID, since those branches have no purchase list to read.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Process the purchase
                    this.OnPurchaseSuccessfulNative(purchase.getSku(), purchase);
                } else {
                    // Any state other than PURCHASED, such as PENDING, is reported as deferred.
                    this.OnPurchaseDeferredNative(purchase.getSku());
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            this.OnPurchaseCancelledNative(this.currentPurchaseProductId);
        } else {
            // Handle any other error codes.
            String errorMsg = "Error Code: " + billingResult.getResponseCode();
            // Example: code 6 with an empty debug message gives "Error Code: 6"; with a message it
            // becomes "Error Code: 6. Debug Message: " followed by that message.
            if (!billingResult.getDebugMessage().isEmpty()) {
                errorMsg += ". Debug Message: " + billingResult.getDebugMessage();
            }

            this.OnPurchaseFailedNative(this.currentPurchaseProductId, errorMsg);
        }

        // Cleared after every branch, so one flow's product ID is not carried into a later update.
        this.currentPurchaseProductId = null;
    };

    /**
     * Initialize the store module
     *
     * @param productIds the list of product IDs to query from google play store
     */
    private boolean Initialize(String[] productIds) {
        // Returns false without creating a client when there is no activity or it is finishing.
        // True only means the connection was started; the real outcome arrives later through the
        // initialised or initialize-failed callback.
        Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(this.purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        this.billingClient.startConnection(new BillingClientStateListener() {

            // Set only after both product queries finish, so a later setup callback on this same
            // listener, such as one from the reconnect retry, returns early instead of querying
            // and registering again.
            private boolean hasInitialized = false;
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (this.hasInitialized) {
                    return;
                }

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Copied into an ArrayList because the list from Arrays.asList does not
                    // support remove, and both queries strike off each ID they find.
                    List<String> skuList = new ArrayList<>(Arrays.asList(productIds));

                    SkuDetailsResponseListener skuDetailsResponseListener = (billingResult1, skuDetailsList) -> {
                        if (skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String productSku = skuDetails.getSku();

                                skuList.remove(productSku);
                                OnProductFetchedNative(productSku, skuDetails, skuDetails.getOriginalJson());
                            }
                        }

                        // Query subscription
                        SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
                        // Only IDs not found as in-app products are queried as subscriptions.
                        // Example: for IDs a, b and c, where a is in-app and b is a subscription,
                        // the first query removes a, this query removes b, and c is reported as
                        // failed below.
                        params2.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                        billingClient.querySkuDetailsAsync(params2.build(),
                                (billingResult2, skuDetailsList2) -> {
                                    if (skuDetailsList2 != null) {
                                        for (SkuDetails skuDetails : skuDetailsList2) {
                                            String productSku = skuDetails.getSku();

                                            skuList.remove(productSku);
                                            OnProductFetchedNative(productSku, skuDetails, skuDetails.getOriginalJson());
                                        }
                                    }

                                    // Any skus that is still in skuList is failure to fetch
                                    for (String failedProductSku : skuList) {
                                        // Reported only after both queries have removed the IDs
                                        // they found.
                                        OnProductFetchFailedNative(failedProductSku);
                                    }

                                    // A lambda keeps its enclosing instance, so this here is the
                                    // connection listener, and the line marks that listener as
                                    // initialised.
                                    this.hasInitialized = true;
                                    // Done initializing billing when fetching skuDetails is finished
                                    PlatformHelper.Instance.AddIvoryActivityLifecycleListener(new PlatformHelper.IvoryActivityLifecycleListener() {
                                        @Override
                                        public void OnActivityResumed(@NonNull Activity activity) {
                                            // On every resume, purchases in the PURCHASED state
                                            // that are still unacknowledged are reported as
                                            // successful again.
                                            Purchase.PurchasesResult queryInAppPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                                            List<Purchase> inAppPurchases = queryInAppPurchasesResult.getPurchasesList();
                                            if (queryInAppPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && inAppPurchases != null) {
                                                for (Purchase purchase : inAppPurchases) {
                                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                        if (!purchase.isAcknowledged()) {
                                                            OnPurchaseSuccessfulNative(purchase.getSku(), purchase);
                                                        }
                                                    }
                                                }
                                            }

                                            // Subscriptions follow the same rule as in-app
                                            // purchases.
                                            List<Purchase> subsPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
                                            if (queryInAppPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && subsPurchases != null) {
                                                for (Purchase purchase : subsPurchases) {
                                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                        if (!purchase.isAcknowledged()) {
                                                            OnPurchaseSuccessfulNative(purchase.getSku(), purchase);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The remaining lifecycle callbacks do nothing.
                                        @Override
                                        public void OnActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                                        }

                                        @Override
                                        public void OnActivityDestroyed(@NonNull Activity activity) {

                                        }

                                        @Override
                                        public void OnActivityPaused(@NonNull Activity activity) {

                                        }

                                        @Override
                                        public void OnActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                                        }

                                        @Override
                                        public void OnActivityStarted(@NonNull Activity activity) {

                                        }

                                        @Override
                                        public void OnActivityStopped(@NonNull Activity activity) {

                                        }
                                    });

                                    // Sent last, after every product has been reported and the
                                    // resume listener is registered.
                                    OnStoreModuleBridgeInitializedNative();
                                });
                    };

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // Starts the chain: this in-app query's listener issues the subscription
                    // query, and that query's listener completes initialisation.
                    billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
                } else {
                    // Reported with the library's debug message. A failed setup is not retried
                    // here; only a disconnection triggers a retry.
                    OnStoreModuleBridgeInitializeFailedNative(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection after 5 seconds
                Handler handler = new Handler(Looper.getMainLooper());
                // Runs on the main looper 5000 ms later. The retry is skipped if Disable has
                // cleared the client or the client has reconnected in the meantime. Passing this
                // reuses the same listener, so hasInitialized carries over.
                handler.postDelayed(() -> {
                    if (billingClient != null && !billingClient.isReady()) {
                        GooglePlayStoreModuleBridgeHelper.this.billingClient.startConnection(this);
                    }
                }, 5000);
            }
        });

        return true;
    }

    private void Purchase(@NonNull final SkuDetails skuDetails, @NonNull String receiptJson) {
        Activity activity = PlatformHelper.Instance.GetActivity();
        // Returns without any callback when there is no usable activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        BillingResult billingResult = this.billingClient.launchBillingFlow(activity, billingFlowParams);
        // Only an OK launch stores the product ID and reports a start; any other launch result
        // produces no callback here. The final outcome of a started flow arrives through
        // purchasesUpdatedListener.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            this.currentPurchaseProductId = skuDetails.getSku();
            this.OnPurchaseStartedNative(skuDetails.getSku());
        }
    }

    private void RestorePurchases() {
        // Restore InApp Products
        Purchase.PurchasesResult queryInAppPurchasesResult = this.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> inAppPurchases = queryInAppPurchasesResult.getPurchasesList();
        // Each purchase is reported once: acknowledged ones as restored, unacknowledged PURCHASED
        // ones as successful, and all others as deferred.
        if (queryInAppPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && inAppPurchases != null) {
            for (Purchase purchase : inAppPurchases) {
                if (purchase.isAcknowledged()) {
                    // We have already completed the purchase
                    this.OnPurchaseRestoredNative(purchase.getSku(), purchase);
                } else {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        this.OnPurchaseSuccessfulNative(purchase.getSku(), purchase);
                    } else {
                        this.OnPurchaseDeferredNative(purchase.getSku());
                    }
                }
            }
        }

        // Restore Subscription Products
        List<Purchase> subscriptionPurchases = this.billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        if (queryInAppPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && subscriptionPurchases != null) {
            for (Purchase purchase : subscriptionPurchases) {
                if (purchase.isAcknowledged()) {
                    // We have already completed the purchase
                    this.OnPurchaseRestoredNative(purchase.getSku(), purchase);
                } else {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        this.OnPurchaseSuccessfulNative(purchase.getSku(), purchase);
                    } else {
                        this.OnPurchaseDeferredNative(purchase.getSku());
                    }
                }
            }
        }
    }

    private void AcknowledgePurchase(@NonNull final Purchase purchase) {
        // An already acknowledged purchase is reported as complete at once, without calling the
        // client.
        if (purchase.isAcknowledged()) {
            // We have already completed the purchase
            this.OnPurchaseCompletedNative(purchase.getSku());
            return;
        }

        // Only a PURCHASED purchase is sent for acknowledgement; any other state fails at once
        // with a fixed message.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // Runs asynchronously and reports completion, or failure with the library's debug
            // message, under the purchase's product ID.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    OnPurchaseCompletedNative(purchase.getSku());
                } else {
                    OnPurchaseCompleteFailedNative(purchase.getSku(), billingResult.getDebugMessage());
                }
            };

            this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } else {
            OnPurchaseCompleteFailedNative(purchase.getSku(), "ProductState is not PURCHASED.");
        }
    }

    private void ConsumePurchase(@NonNull final Purchase purchase) {
        // Same early exit as AcknowledgePurchase: an acknowledged purchase is reported as complete
        // without being consumed.
        if (purchase.isAcknowledged()) {
            // We have already completed the purchase
            this.OnPurchaseCompletedNative(purchase.getSku());
            return;
        }

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            // Reports by the captured purchase's product ID once the consume call finishes.
            ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    OnPurchaseCompletedNative(purchase.getSku());
                } else {
                    OnPurchaseCompleteFailedNative(purchase.getSku(), billingResult.getDebugMessage());
                }
            };

            // Consuming removes the purchase from the owned items, so the product can be bought
            // again.
            this.billingClient.consumeAsync(consumeParams, listener);
        } else {
            OnPurchaseCompleteFailedNative(purchase.getSku(), "ProductState is not PURCHASED.");
        }
    }

    private void Disable() {
        // A second call finds the client null and does nothing. Clearing the field also stops the
        // reconnect retry from starting a new connection.
        if (this.billingClient != null) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }

    /**
     * A helper function to convert a BillingResponseCode into a human readable string
     * @param billingResponseCode BillingResponseCode
     * @return the string message of the billingResponseCode
     */
    private String GetBillingResponseMessage(int billingResponseCode) {
        // Maps each listed BillingResponseCode to a fixed sentence; any code the switch does not
        // list returns the default text.
        switch (billingResponseCode)
        {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "The request has reached the maximum timeout before Google Play responds.";

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "Requested feature is not supported by Play Store on the current device.";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "Play Store service is not connected now - potentially transient state.";
            case BillingClient.BillingResponseCode.OK:
                return "Success.";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "User pressed back or canceled a dialog.";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Network connection is down.";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing API version is not supported for the type requested.";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "Requested product is not available for purchase.";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "Invalid arguments provided to the API.";
            case BillingClient.BillingResponseCode.ERROR:
                return "Fatal error during the API action.";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "Failure to purchase since item is already owned.";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "Failure to consume since item is not owned.";
            default:
                return "Invalid BillingResponseCode.";
        }
    }
}
