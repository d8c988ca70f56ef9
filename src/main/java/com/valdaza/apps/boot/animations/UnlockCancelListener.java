/*
 * Dismisses the dialog on any button; the MainActivity passed to the constructor is not kept.
 */
package com.valdaza.apps.boot.animations;

import android.content.DialogInterface;

/** Closes the unlock list. */
class UnlockCancelListener implements DialogInterface.OnClickListener {
	UnlockCancelListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
