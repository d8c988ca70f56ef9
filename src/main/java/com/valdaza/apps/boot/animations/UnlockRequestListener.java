/*
 * Routes BootAnimationSettings' unlock requests to showGifToBootDialog on the MainActivity given
 * at construction.
 */
package com.valdaza.apps.boot.animations;

import com.valdaza.bootanimations.helpers.BootAnimationSettings;

/** Answers a locked feature with the unlock list. */
class UnlockRequestListener implements BootAnimationSettings.UnlockListener {
	private final MainActivity activity;

	UnlockRequestListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUnlockRequested() {
		activity.showGifToBootDialog();
	}
}
