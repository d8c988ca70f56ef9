package com.valdaza.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Stands in for the old in-house billing library's purchase observer (not to be had): told, on
 * its handler's thread, of each product the user owns.
 */
public abstract class PurchaseObserver {
	protected final Activity activity;
	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** Called for each owned product id. */
	public abstract void onPurchased(String productId);

	void postPurchase(final String productId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onPurchased(productId);
			}
		});
	}
}
