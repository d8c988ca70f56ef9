/*
 * On cancel, dismisses the picker and clears activity.dialog, so GifSelectedListener's null check
 * finds no open picker.
 */
package com.valdaza.bootanimations.activities;

import android.content.DialogInterface;

/** Forgets the cancelled picker. */
class GifPickerCancelListener implements DialogInterface.OnCancelListener {
	private final BootAnimationActivity activity;

	GifPickerCancelListener(BootAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.dialog = null;
	}
}
