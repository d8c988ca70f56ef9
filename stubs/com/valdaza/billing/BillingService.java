package com.valdaza.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jrummyapps.bootanimations.billing.BillingManager;
import com.jrummyapps.bootanimations.billing.BillingProcessorHelper;

import java.util.List;

/**
 * Stands in for the old in-house billing library's service (not to be had): hands purchases on to
 * the current app's BillingProcessorHelper, whose owned products reach BillingResponseHandler.
 */
public class BillingService implements BillingProcessorHelper.BillingEventListener {
	private Context context;
	private BillingProcessorHelper helper;

	public void setContext(Context context) {
		this.context = context;
	}

	/** Starts the billing connection; true when the device has a store that serves billing. */
	public boolean checkBillingSupported() {
		if (helper == null)
			helper = new BillingProcessorHelper((Activity) context, this);
		return BillingManager.isBillingAvailable(context);
	}

	public void requestPurchase(String productId) {
		Log.d("BillingService", "purchase " + productId);
		if (helper == null)
			checkBillingSupported();
		helper.purchase(productId);
	}

	public void unbind() {
		if (helper != null)
			helper.destroy();
		helper = null;
	}

	@Override
	public void onPurchasesLoaded(@NonNull List<Purchase> list, boolean z) {
		BillingResponseHandler.purchasesUpdated();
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
