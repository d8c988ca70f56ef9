/*
 * Stores the tapped item's index in prefs.selectedIndex, where the confirm listener reads it when
 * the confirm button is pressed.
 */
package com.valdaza.bootanimations.activities;

import android.content.DialogInterface;

/** Remembers the chosen boot animation option. */
class BootAnimationOptionSelectListener implements DialogInterface.OnClickListener {
	private final BootAnimationPrefs prefs;

	BootAnimationOptionSelectListener(BootAnimationPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prefs.selectedIndex = which;
	}
}
