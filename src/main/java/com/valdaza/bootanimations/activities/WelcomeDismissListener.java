/*
 * Dismisses the dialog on any button; the BootAnimationActivity passed in is not kept.
 */
package com.valdaza.bootanimations.activities;

import android.content.DialogInterface;

/** Closes the dialog. */
class WelcomeDismissListener implements DialogInterface.OnClickListener {
	WelcomeDismissListener(BootAnimationActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
