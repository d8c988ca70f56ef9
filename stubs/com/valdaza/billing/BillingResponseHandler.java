package com.valdaza.billing;

import com.jrummyapps.bootanimations.utils.PurchaseState;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the old in-house billing library's response handler (not to be had): passes the
 * products PurchaseState holds as owned to the registered observer.
 */
public class BillingResponseHandler {
	private static PurchaseObserver observer;

	public static void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	public static void unregister() {
		observer = null;
	}

	/** Tells the observer of each owned product, after PurchaseState was updated. */
	static void purchasesUpdated() {
		if (observer != null)
			for (String productId : ownedProducts())
				observer.postPurchase(productId);
	}

	/** The owned product ids, as PurchaseState has them. */
	public static List<String> ownedProducts() {
		List<String> owned = new ArrayList<String>();
		if (PurchaseState.isUnlocked())
			owned.add("unlock_boot_animations");
		if (PurchaseState.isRemoveAds())
			owned.add("remove_ads");
		if (PurchaseState.isRandomizer())
			owned.add("randomizer");
		if (PurchaseState.isGifToBoot())
			owned.add("gif_to_boot");
		if (PurchaseState.getPurchases().contains("boot_previews"))
			owned.add("boot_previews");
		return owned;
	}
}
