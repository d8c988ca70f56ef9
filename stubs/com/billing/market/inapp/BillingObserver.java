package com.billing.market.inapp;

/** Stands in for the old market in-app billing library's observer (not to be had). */
public interface BillingObserver {
	void onTransactionsRestored();

	void onProductPurchased(String productId);
}
