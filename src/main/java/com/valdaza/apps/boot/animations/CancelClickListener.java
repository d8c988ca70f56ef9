/*
 * Dismisses the dialog on any button; the activity passed to the constructor is not kept.
 */
package com.valdaza.apps.boot.animations;

import android.content.DialogInterface;

/** Closes the unlock list. */
class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(BootAnimationsLite activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
