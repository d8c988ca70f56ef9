/*
 * Dismisses the reboot options dialog on any button, without rebooting.
 */
package com.valdaza.bootanimations.activities;

import android.content.DialogInterface;

/** Closes the reboot options. */
class RebootCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
