/*
 * Reboots in the mode at the tapped index of options, so the array order must match the dialog's
 * item order.
 */
package com.valdaza.bootanimations.activities;

import android.content.DialogInterface;

import com.valdaza.power.RebootMode;
import com.valdaza.power.Rebooter;

/** Restarts the device in the chosen way. */
class RebootOptionClickListener implements DialogInterface.OnClickListener {
	private final RebootMode[] options;

	RebootOptionClickListener(RebootMode[] options) {
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Rebooter.reboot(options[which]);
	}
}
