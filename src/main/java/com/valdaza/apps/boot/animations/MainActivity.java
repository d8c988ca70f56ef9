/*
 * Adds purchase handling to the boot animation screen. On creation it copies four stored unlock
 * flags into the static BootAnimationSettings, installs the listener the base class calls when a
 * locked feature is requested, shows ads unless ad removal was bought, and disables the
 * GifToBootActivity component until that feature is unlocked. A BillingService is bound to this
 * activity, and its responses reach a BillingObserver through BillingResponseHandler: the observer
 * is registered in onCreate and onStart and unregistered in onStop. The extra overflow item 153
 * opens the list of purchasable items.
 */
package com.valdaza.apps.boot.animations;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valdaza.ads.AdHelper;
import com.valdaza.billing.BillingResponseHandler;
import com.valdaza.billing.BillingService;
import com.valdaza.bootanimations.activities.BootAnimationActivity;
import com.valdaza.bootanimations.activities.GifToBootActivity;
import com.valdaza.bootanimations.helpers.BootAnimationSettings;
import com.valdaza.dialogs.ListDialogBuilder;
import com.valdaza.file.manager.util.BitmapUtils;
import com.valdaza.file.manager.util.DisplayUtils;

public class MainActivity extends BootAnimationActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
		// The flags are static, so every screen that reads BootAnimationSettings sees the state
		// loaded here; each one defaults to false (locked) when its key has never been written.
		BootAnimationSettings.removeAds = prefs2.getBoolean("ba_remove_ads", false);
		BootAnimationSettings.randomizerUnlocked = prefs2.getBoolean("ba_randomizer", false);
		BootAnimationSettings.gifToBootUnlocked = prefs2.getBoolean("ba_gif_to_boot", false);
		BootAnimationSettings.bootPreviewsUnlocked = prefs2.getBoolean("ba_boot_previews", false);
		// The base class calls this listener from its GIF-to-boot menu item when gifToBootUnlocked
		// is false.
		BootAnimationSettings.unlockListener = new UnlockRequestListener(this);

		// Add Ad support for non-purchasers
		if (!BootAnimationSettings.removeAds) {
			// adHelper stays null when ads are removed, which is why onDestroy checks it before
			// calling destroy().
			adHelper = new AdHelper(this);
			adHelper.init();
			adHelper.show();
		}

		// Disable the Gif To Boot activity unless purchased, run only once
		if (!prefs2.getBoolean("ba_froze_gif_to_boot", false)
				&& !BootAnimationSettings.gifToBootUnlocked) {
			// The marker is committed before the component is disabled, so the disable happens at
			// most once. If the feature is already unlocked, the marker is never written and the
			// check repeats on each launch. DONT_KILL_APP keeps the process running while the
			// component state changes.
			SharedPreferences.Editor e = prefs2.edit();
			e.putBoolean("ba_froze_gif_to_boot", true);
			e.commit();
			getPackageManager().setComponentEnabledSetting(
					new ComponentName(getPackageName(),
							GifToBootActivity.class.getName()),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}

		// The Handler is created on the main thread in onCreate, so it is bound to the main
		// looper; the observer receives it together with this activity.
		handler2 = new Handler();
		billingListener = new BillingObserver(this, handler2);
		billingService = new BillingService();
		billingService.setContext(this);
		BillingResponseHandler.register(billingListener);
		unlocked = billingService.checkBillingSupported();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Added before super.onCreateOptionsMenu, so this unlock item comes ahead of the page
		// items the base class adds; id 153 stays clear of the base class ids 1 to 9.
		menu.add(0, 153, 0, getString(R.string.dt_unlock_features))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 153:
			showGifToBootDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The base class has a private method with the same name, so this one does not override it;
	 * the base class's menu item 9 still runs its own version.
	 */
	final void showGifToBootDialog() {
		final String keyToro = "com.valdaza.liberty.toolboxpro";
		final String keyUnlockBootAnimations = "unlock_boot_animations";
		final String keyBootAnimationPreviews = "boot_previews";
		final String keyGifToBoot = "gif_to_boot";
		final String keyBootRandomizer = "randomizer";
		final String keyRemoveAds = "remove_ads";
		// keys, titles, summaries and icons are built in the same six-entry order, so entry i of
		// each array describes the same row; change all four together.
		final String[] keys = { keyToro, keyUnlockBootAnimations,
				keyBootAnimationPreviews, keyGifToBoot, keyBootRandomizer,
				keyRemoveAds };

		final String rootToolboxPro = getString(R.string.i_rtp);
		final String unlockAllFeatures = getString(R.string.i_uaf);
		final String unlockBootPreviews = getString(R.string.i_up);
		final String unlockGifToBoot = getString(R.string.i_ugtb);
		final String bootRandomizer = getString(R.string.i_ubr);
		final String removeAds = getString(R.string.i_ra);
		final String[] titles = { rootToolboxPro, unlockAllFeatures,
				unlockBootPreviews, unlockGifToBoot, bootRandomizer, removeAds };

		final String summaryRtp = getString(R.string.is_rtp);
		final String summaryUaf = getString(R.string.is_uaf);
		final String summaryUp = getString(R.string.is_up);
		final String summaryUgtb = getString(R.string.is_ugtb);
		final String summaryUbr = getString(R.string.is_ubr);
		final String summaryRa = getString(R.string.is_ra);
		final String[] summaries = { summaryRtp, summaryUaf, summaryUp,
				summaryUgtb, summaryUbr, summaryRa };

		Bitmap b1 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.ic_launcher_boot_animations)).getBitmap();
		Bitmap b2 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.favorite)).getBitmap();
		// The launcher icon is scaled to 40x40 px and the favorite badge to 14x14 px before
		// BitmapUtils.overlay combines them into the icon for the second row.
		b1 = Bitmap.createScaledBitmap(b1, 40, 40, true);
		b2 = Bitmap.createScaledBitmap(b2, 14, 14, true);
		b1 = BitmapUtils.overlay(b1, b2);
		BitmapDrawable background = new BitmapDrawable(b1);
		Drawable[] icons = { getResources().getDrawable(R.drawable.appicon),
				background,
				getResources().getDrawable(R.drawable.tb_permissions),
				getResources().getDrawable(R.drawable.tb_permissions),
				getResources().getDrawable(R.drawable.tb_permissions),
				getResources().getDrawable(R.drawable.tb_cancel) };

		new ListDialogBuilder(this,
				DisplayUtils
						.getDialogTheme())
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setIcon(R.drawable.ic_launcher_boot_animations)
				.setTitle(R.string.dt_unlock_features)
				.setItems(titles, icons, summaries,
						new UnlockItemClickListener(this, keys))
				.setNegativeButton(R.string.db_cancel, new UnlockCancelListener(this))
				.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// billingService is always created in onCreate, so it is non-null when it is unbound here.
		billingService.unbind();
		if (adHelper != null) {
			adHelper.destroy();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		BillingResponseHandler.register(billingListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		BillingObserver observer = billingListener;
		BillingResponseHandler.unregister();
	}

	private Handler handler2;
	BillingService billingService;
	private BillingObserver billingListener;
	AdHelper adHelper;
	boolean unlocked;

	private Paint paint = new Paint();

	SharedPreferences prefs2;
}
