/*
 * Dismisses the options dialog on any button; the BootAnimationPrefs passed in is not kept.
 */
package com.valdaza.bootanimations.activities;

import android.content.DialogInterface;

/** Closes the boot animation options. */
class BootAnimationOptionCancelListener implements DialogInterface.OnClickListener {
	BootAnimationOptionCancelListener(BootAnimationPrefs prefs) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
