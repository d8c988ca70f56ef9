/*
 * Exercises the two launcher activities, MainActivity and BootAnimationsLite, as subclasses of
 * BootAnimationActivity, using the start and menu helpers from BootAnimationActivityTest. It
 * checks the pager and the unlock item at start-up, and that picking a row of the unlock dialog
 * reaches billing, seen only through the log, without marking anything bought. It also checks that
 * a purchase report in the lite launcher re-enables GifToBootActivity, and that another menu item
 * leaves the unlock item's icon alone. setUp resets static purchase and unlock state that would
 * otherwise carry over from earlier tests.
 */
package com.valdaza.apps.boot.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.jrummyapps.bootanimations.utils.PurchaseState;
import com.valdaza.bootanimations.activities.BootAnimationActivity;
import com.valdaza.bootanimations.activities.GifToBootActivity;
import com.valdaza.bootanimations.helpers.BootAnimationSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.valdaza.bootanimations.activities.BootAnimationActivityTest.menu;
import static com.valdaza.bootanimations.activities.BootAnimationActivityTest.start;

@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {
	@Before
	public void setUp() {
		// null clears the purchase list, so every feature starts locked.
		PurchaseState.updatePurchases(null);
		BootAnimationSettings.unlockListener = null;
	}

	@Test
	public void bothLaunchersStartWithThreePagesAndTheUnlockItem() {
		// The raw Class array makes this an unchecked conversion to the bounded loop type; both
		// launchers must behave alike.
		for (Class<? extends BootAnimationActivity> launcher : new Class[] { MainActivity.class, BootAnimationsLite.class }) {
			BootAnimationActivity activity = start(launcher);
			// Three pages, with page index 1 current, for each launcher.
			assertEquals(3, activity.pagerAdapter.getCount());
			assertEquals(1, activity.viewPager.getCurrentItem());
			// Item 153 is found by id, and its title must be the fixed English text.
			assertEquals("Unlock features", menu(activity).findItem(153).getTitle());
		}
	}

	/** Clicks a row of the unlock list shown last, after checking it has six rows. */
	private static AlertDialog clickUnlockRow(int row) {
		// Relies on the unlock list being the most recently shown dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = dialog.getListView();
		assertEquals(6, rows.getAdapter().getCount());
		// performItemClick with a null view still runs the list's click listener for that
		// position. The idle then runs whatever the click posted to the main looper.
		rows.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void unlockRowPurchaseReachesTheBillingHelperAndStaysUnpaid() {
		MainActivity activity = start(MainActivity.class);
		activity.onOptionsItemSelected(menu(activity).findItem(153));

		assertFalse(clickUnlockRow(3).isShowing());

		// Billing is observed only through the first log line under the BillingService tag. No
		// purchase completes here, so the PurchaseState flag, the static settings flag and the
		// stored preference must all stay unset.
		assertTrue(ShadowLog.getLogsForTag("BillingService").get(0).msg.equals("purchase gif_to_boot"));
		assertFalse(PurchaseState.isGifToBoot());
		assertFalse(BootAnimationSettings.gifToBootUnlocked);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("ba_gif_to_boot"));
	}

	@Test
	public void liteAnswersALockedGifToBootWithItsUnlockDialog() {
		BootAnimationsLite activity = start(BootAnimationsLite.class);
		// The lite launcher shows its own dialog at start. Item 9 must open a different one, which
		// assertNotSame checks.
		AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
		activity.onOptionsItemSelected(menu(activity).findItem(9));
		assertNotSame(welcome, ShadowDialog.getLatestDialog());

		clickUnlockRow(1);

		// Here the log tag is BillingHelper and the product is the full unlock, and still nothing
		// is marked bought.
		assertTrue(ShadowLog.getLogsForTag("BillingHelper").get(0).msg.equals("purchase unlock_boot_animations"));
		assertFalse(PurchaseState.isUnlocked());
		assertFalse(BootAnimationSettings.gifToBootUnlocked);
	}

	@Test
	public void toggleIconLandsOnTheToggleNotOnTheUnlockItem() {
		MainActivity activity = start(MainActivity.class);
		MenuBuilder menu = menu(activity);

		// Selecting item 4 must leave item 153 with no icon.
		activity.onOptionsItemSelected(menu.findItem(4));

		assertNull(menu.findItem(153).getIcon());
	}

	@Test
	public void liteReEnablesGifToBootWhenAllFeaturesAreBought() {
		BootAnimationsLite activity = start(BootAnimationsLite.class);
		ComponentName gifToBoot = new ComponentName(activity, GifToBootActivity.class);
		// The lite launcher starts with GifToBootActivity disabled.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				activity.getPackageManager().getComponentEnabledSetting(gifToBoot));

		// As the billing library reports a purchase.
		activity.onProductPurchased("unlock_boot_animations");

		// onProductPurchased with the full-unlock id must switch the component to enabled.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				activity.getPackageManager().getComponentEnabledSetting(gifToBoot));
	}
}
