/*
 * Routes BootAnimationSettings' unlock requests to showUnlockDialog on the BootAnimationsLite
 * given at construction.
 */
package com.valdaza.apps.boot.animations;

import com.valdaza.bootanimations.helpers.BootAnimationSettings;

/** Answers a locked feature with the unlock dialog. */
class FeatureLockHandler implements BootAnimationSettings.UnlockListener {
	private final BootAnimationsLite activity;

	FeatureLockHandler(BootAnimationsLite activity) {
		this.activity = activity;
	}

	@Override
	public void onUnlockRequested() {
		activity.showUnlockDialog();
	}
}
