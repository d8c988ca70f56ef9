package com.valdaza.apps.boot.animations;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * A row of the unlock list: the first opens the store page of the other app, the others ask the
 * launcher's billing to buy their product.
 */
class UnlockItemClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String[] productIds;

	UnlockItemClickListener(MainActivity activity, String[] keys) {
		this.activity = activity;
		this.productIds = keys;
	}

	UnlockItemClickListener(BootAnimationsLite activity, String[] productIds) {
		this.activity = activity;
		this.productIds = productIds;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + productIds[0])));
		} else if (activity instanceof MainActivity) {
			((MainActivity) activity).billingService.requestPurchase(productIds[which]);
		} else {
			((BootAnimationsLite) activity).licenseChecker.purchase(productIds[which]);
		}
	}
}
