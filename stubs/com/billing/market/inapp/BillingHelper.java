package com.billing.market.inapp;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jrummyapps.bootanimations.billing.BillingProcessorHelper;
import com.valdaza.billing.BillingResponseHandler;

import java.util.List;

/**
 * Stands in for the old market in-app billing library's helper (not to be had): hands purchases
 * on to the current app's BillingProcessorHelper and tells the observer of owned products. The
 * key is the old library's; the current helper keeps its own.
 */
public class BillingHelper implements BillingProcessorHelper.BillingEventListener {
	private final BillingObserver observer;
	private BillingProcessorHelper helper;

	public BillingHelper(Activity activity, String base64Key, BillingObserver observer) {
		this.observer = observer;
		helper = new BillingProcessorHelper(activity, this);
	}

	public void purchase(String productId) {
		Log.d("BillingHelper", "purchase " + productId);
		if (helper != null)
			helper.purchase(productId);
	}

	public void release() {
		if (helper != null)
			helper.destroy();
		helper = null;
	}

	@Override
	public void onPurchasesLoaded(@NonNull List<Purchase> list, boolean fromPurchaseFlow) {
		for (String productId : BillingResponseHandler.ownedProducts())
			observer.onProductPurchased(productId);
		if (!fromPurchaseFlow)
			observer.onTransactionsRestored();
	}

	@Override
	public void onPurchaseFlowResult(boolean z) {
	}

	@Override
	public void onSkuDetailsLoaded(@NonNull SkuDetails skuDetails) {
	}

	@Override
	public void onBillingSetupComplete() {
	}
}
