/*
 * Gates the boot animation screen's paid extras behind in-app purchases. onCreate copies four
 * unlock flags from the default shared preferences into static BootAnimationSettings fields. It
 * then shows an ad banner unless ads are removed, and disables the GIF to boot activity while that
 * feature is locked. A menu item opens a dialog of six products. The billing helper reports
 * purchases through onProductPurchased, which writes the same "ba_" keys and static fields so the
 * next onCreate sees them.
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
import android.preference.PreferenceManager;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.billing.market.inapp.BillingHelper;
import com.billing.market.inapp.BillingObserver;
import com.valdaza.ads.AdBannerView;
import com.valdaza.apps.dialog.DialogBuilder;
import com.valdaza.apps.dialog.DialogListItem;
import com.valdaza.bootanimations.helpers.BootAnimationSettings;
import com.valdaza.bootanimations.activities.BootAnimationActivity;
import com.valdaza.bootanimations.activities.GifToBootActivity;
import com.valdaza.file.manager.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class BootAnimationsLite extends BootAnimationActivity implements
		BillingObserver {

	private Paint paint = new Paint();
	private AdBannerView adBanner;
	BillingHelper licenseChecker;
	private SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.ValdaZaAppsTheme_Holo_Solid);
		super.onCreate(savedInstanceState);
		String package_name = getPackageName();
		if (package_name.equals("com.valdaza.liberty.toolbox")
				|| package_name.equals("com.valdaza.liberty.toolboxpro")) {
		}

		// The activity is passed as both context and BillingObserver, so purchase and restore
		// callbacks arrive on this instance; onDestroy releases the helper.
		licenseChecker = new BillingHelper(this,
				"BASE64_PUBLIC_KEY_PLACEHOLDER",
				BootAnimationsLite.this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// These reads must come before the ad check and the GIF component check below, which both
		// test the static flags; each defaults to false, so a fresh install starts fully locked.
		BootAnimationSettings.removeAds = prefs.getBoolean("ba_remove_ads", false);
		BootAnimationSettings.randomizerUnlocked = prefs.getBoolean("ba_randomizer", false);
		BootAnimationSettings.gifToBootUnlocked = prefs.getBoolean("ba_gif_to_boot", false);
		BootAnimationSettings.bootPreviewsUnlocked = prefs.getBoolean("ba_boot_previews", false);

		BootAnimationSettings.unlockListener = new FeatureLockHandler(this);
		
		// With ads removed no banner is built, so adBanner stays null and every later use checks
		// it first.
		if (!BootAnimationSettings.removeAds) {
			adBanner = new AdBannerView(this, R.id.default_ad, R.drawable.ad);
			adBanner.loadAd();
		}

		// Disable the GIF to boot activity once while that feature is locked
		if (!prefs.getBoolean("ba_froze_gif_to_boot", false)
				&& !BootAnimationSettings.gifToBootUnlocked) {
			// The marker is committed before the component is disabled. Nothing here resets it, so
			// GifToBootActivity is disabled at most once. Buying it or all features re-enables it.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("ba_froze_gif_to_boot", true);
			editor.commit();
			getPackageManager().setComponentEnabledSetting(
				new ComponentName(getPackageName(), "com.valdaza.bootanimations.activities.GifToBootActivity"), 
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
				PackageManager.DONT_KILL_APP);
		}

	}
	
	final void showUnlockDialog() {
		// productIds, titles and descs are parallel arrays: entry i of each is the same product,
		// and the dialog row at position i maps back to productIds[i], so changing one array's
		// order or length alone mislabels purchases.
		final String[] productIds = {
				"com.valdaza.liberty.toolboxpro",
				"unlock_boot_animations",
				"boot_previews",
				"gif_to_boot",
				"randomizer",
				"remove_ads"
		};
		final String[] titles = { 
				getString(R.string.i_rtp), 
				getString(R.string.i_uaf), 
				getString(R.string.i_up),
				getString(R.string.i_ugtb), 
				getString(R.string.i_ubr), 
				getString(R.string.i_ra)
		};
		final String[] descs = { 
				getString(R.string.is_rtp), 
				getString(R.string.is_uaf), 
				getString(R.string.is_up),
				getString(R.string.is_ugtb), 
				getString(R.string.is_ubr),
				getString(R.string.is_ra)
		};
		// The launcher icon is scaled to 40 by 40 pixels and the star to 14 by 14, then combined
		// by BitmapUtils.overlay for the entry at index 1.
		Bitmap original = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher_boot_animations)).getBitmap();
		Bitmap icon = Bitmap.createScaledBitmap(original, 40, 40, true);
		Bitmap star = ((BitmapDrawable)getResources().getDrawable(R.drawable.favorite)).getBitmap();
		star = Bitmap.createScaledBitmap(star, 14, 14, true);
		// Sized from titles so the loop can index all three arrays; the six slots are filled by
		// hand in productIds order.
		final Drawable[] icons = new Drawable[titles.length];
		icons[0] = getResources().getDrawable(R.drawable.appicon);
		icons[1] = new BitmapDrawable(getResources(), BitmapUtils.overlay(icon, star));
		icons[2] = getResources().getDrawable(R.drawable.tb_permissions);
		icons[3] = getResources().getDrawable(R.drawable.tb_permissions);
		icons[4] = getResources().getDrawable(R.drawable.tb_permissions);
		icons[5] = getResources().getDrawable(R.drawable.tb_cancel);
		final List<DialogListItem> items = new ArrayList<DialogListItem>();
		for (int i = 0; i < titles.length; i++)
			items.add(new DialogListItem(icons[i], titles[i], descs[i]));

		// Both cancel options are switched off, leaving the list items and the negative button as
		// the ways to act on the dialog.
		new DialogBuilder(this)
			.setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.setIcon(R.drawable.ic_launcher_boot_animations)
			.setTitle(R.string.dt_unlock_features)
			.setItems(items, new UnlockItemClickListener(this, productIds))
			.setNegativeButton(R.string.db_cancel, new CancelClickListener(this))
			.show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (licenseChecker != null) licenseChecker.release();
		if (adBanner != null) adBanner.destroy();
	}


	/**
	 * Menu item id; onOptionsItemSelected matches it to open the unlock dialog and passes any
	 * other id to the superclass.
	 */
	private static final int UNLOCK_FEATURES = 0x99;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, UNLOCK_FEATURES, 0, getString(R.string.dt_unlock_features))
        	.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case UNLOCK_FEATURES:
				showUnlockDialog();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onTransactionsRestored() {
		// Only this marker is written; no unlock flag or BootAnimationSettings field changes here.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("ba_restored_transactions", true);
		editor.commit();
	}

	@Override
	public void onProductPurchased(String productId) {
		// One editor gathers the writes of whichever branch matches and is committed once at the
		// end. The key is "ba_" plus the id, so "gif_to_boot" becomes "ba_gif_to_boot", the key
		// onCreate reads. An id with no branch commits an editor with no changes.
		SharedPreferences.Editor editor = prefs.edit();

		if (productId.equals("boot_previews")) {
			editor.putBoolean("ba_" + productId, true);
			BootAnimationSettings.bootPreviewsUnlocked = true;

		} else if (productId.equals("gif_to_boot")) {
			editor.putBoolean("ba_" + productId, true);
			BootAnimationSettings.gifToBootUnlocked = true;
			// Re-enables the component that onCreate disabled by its string name; DONT_KILL_APP
			// keeps the running process alive while the change applies.
			getPackageManager().setComponentEnabledSetting(
					new ComponentName(getPackageName(), GifToBootActivity.class.getName()),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

		} else if (productId.equals("randomizer")) {
			editor.putBoolean("ba_" + productId, true);
			BootAnimationSettings.randomizerUnlocked = true;

		} else if (productId.equals("remove_ads")) {
			editor.putBoolean("ba_" + productId, true);
			BootAnimationSettings.removeAds = true;
			// Hides the banner on this screen; the next onCreate skips building it because
			// ba_remove_ads is now true.
			if (adBanner != null) adBanner.setVisibility(View.GONE);

		} else if (productId.equals("unlock_boot_animations")) {
			// The combined product sets all four keys and static flags, with the same effect as
			// buying the four single products.
			editor.putBoolean("ba_remove_ads", true);
			editor.putBoolean("ba_randomizer", true);
			editor.putBoolean("ba_gif_to_boot", true);
			editor.putBoolean("ba_boot_previews", true);
			if (adBanner != null) adBanner.setVisibility(View.GONE);
			BootAnimationSettings.removeAds = true;
			BootAnimationSettings.randomizerUnlocked = true;
			BootAnimationSettings.gifToBootUnlocked = true;
			BootAnimationSettings.bootPreviewsUnlocked = true;
			getPackageManager().setComponentEnabledSetting(
					new ComponentName(getPackageName(), GifToBootActivity.class.getName()),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		}
		editor.commit();
	}

}
