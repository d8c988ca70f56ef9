package com.valdaza.bootanimations.activities;

import android.widget.CompoundButton;

import com.valdaza.bootanimations.helpers.BootAnimationSettings;

/**
 * Stores whether the randomizer is on (ba_randomize_enabled). While the randomizer is locked the
 * button goes back off and the unlock listener is asked instead.
 */
class RandomizerSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final BootAnimationActivity activity;

	RandomizerSwitchListener(BootAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!BootAnimationSettings.randomizerUnlocked) {
			if (isChecked) {
				button.setChecked(false);
				if (BootAnimationSettings.unlockListener != null)
					BootAnimationSettings.unlockListener.onUnlockRequested();
			}
			return;
		}
		activity.prefs.edit().putBoolean("ba_randomize_enabled", isChecked).commit();
	}
}
