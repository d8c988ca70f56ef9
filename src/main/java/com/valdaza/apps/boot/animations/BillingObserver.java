/*
 * Turns each purchased product id into "ba_" flags saved in main.prefs2 and the matching static
 * flags in BootAnimationSettings. The id "unlock_boot_animations" grants all four products at
 * once. Removing ads also destroys the ad helper, and the GIF to boot product re-enables its
 * activity component.
 */
package com.valdaza.apps.boot.animations;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.valdaza.billing.PurchaseObserver;
import com.valdaza.bootanimations.activities.GifToBootActivity;
import com.valdaza.bootanimations.helpers.BootAnimationSettings;

/**
 * Records an owned product as the launcher reads it back: the "ba_" key, the unlock flag, the ads
 * taken away, and the GIF to boot screen enabled again.
 */
class BillingObserver extends PurchaseObserver {
	private final MainActivity main;

	BillingObserver(MainActivity activity, Handler handler) {
		super(activity, handler);
		main = activity;
	}

	@Override
	public void onPurchased(String productId) {
		SharedPreferences.Editor editor = main.prefs2.edit();
		// With the all-in-one id this flag is true, so every one of the four checks below passes.
		boolean all = productId.equals("unlock_boot_animations");
		if (all || productId.equals("remove_ads")) {
			editor.putBoolean("ba_remove_ads", true);
			BootAnimationSettings.removeAds = true;
			// adHelper may be null, and then only the flags record the removal.
			if (main.adHelper != null)
				main.adHelper.destroy();
		}
		if (all || productId.equals("randomizer")) {
			editor.putBoolean("ba_randomizer", true);
			BootAnimationSettings.randomizerUnlocked = true;
		}
		if (all || productId.equals("boot_previews")) {
			editor.putBoolean("ba_boot_previews", true);
			BootAnimationSettings.bootPreviewsUnlocked = true;
		}
		if (all || productId.equals("gif_to_boot")) {
			editor.putBoolean("ba_gif_to_boot", true);
			BootAnimationSettings.gifToBootUnlocked = true;
			// Enables the GifToBootActivity component so it can be launched; DONT_KILL_APP keeps
			// the running app alive through the change.
			main.getPackageManager().setComponentEnabledSetting(
					new ComponentName(main.getPackageName(), GifToBootActivity.class.getName()),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		// Writes every flag put above in one synchronous commit.
		editor.commit();
	}
}
