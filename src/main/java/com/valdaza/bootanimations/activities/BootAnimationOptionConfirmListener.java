/*
 * On confirm, acts on prefs.selectedIndex, which the select listener stores, rather than on the
 * button pressed.
 */
package com.valdaza.bootanimations.activities;

import android.content.DialogInterface;

/** Applies the chosen option: 0 safe mode, 1 disable, 2 enable the boot animation. */
class BootAnimationOptionConfirmListener implements DialogInterface.OnClickListener {
	private final BootAnimationPrefs prefs;

	BootAnimationOptionConfirmListener(BootAnimationPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any index other than 0, 1 or 2 falls through with no action.
		switch (prefs.selectedIndex) {
		case 0:
			BootAnimationPrefs.applySafeMode(prefs);
			break;
		case 1:
			BootAnimationPrefs.disableBootAnimation(prefs);
			break;
		case 2:
			BootAnimationPrefs.enableBootAnimation(prefs);
			break;
		}
	}
}
