/*
 * Covers the main screen: its three-page pager and options menu, the welcome dialog shown only
 * once, storing the install location, reinstalling the current boot animation through
 * BootInstallService, and the randomizer switch that saves only once unlocked. The static helpers
 * start and menu are shared with the launcher and settings tests. start registers the activity
 * with the app theme before building it, then lets delayed start-up work run. menu fills a fresh
 * MenuBuilder through onCreateOptionsMenu. setUp clears static unlock fields that carry between
 * tests.
 */
package com.valdaza.bootanimations.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.services.BootInstallService;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.valdaza.apps.boot.animations.R;
import com.valdaza.bootanimations.fragments.AnimationManager;
import com.valdaza.bootanimations.helpers.BootAnimationSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootAnimationActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts an old screen with the theme its manifest entry gives it. */
	public static <T extends Activity> T start(Class<T> screen) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityInfo info = new ActivityInfo();
		info.name = screen.getName();
		info.packageName = app.getPackageName();
		info.applicationInfo = app.getApplicationInfo();
		info.theme = R.style.ValdaZaAppsTheme;
		// Registering an ActivityInfo under the activity's class name, with the app theme set,
		// makes Robolectric build the activity with that theme.
		shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Advancing 600 ms runs start-up work posted with delays up to that length, such as the
		// dialogs the tests read right after start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return activity;
	}

	/** Builds the options menu of the page shown, as the action bar does. */
	public static MenuBuilder menu(BootAnimationActivity activity) {
		// Each call builds a new menu, so items and counts come only from onCreateOptionsMenu for
		// the page current at that moment.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Before
	public void setUp() {
		// Locks the randomizer again, since a test below unlocks it through this static field.
		BootAnimationSettings.randomizerUnlocked = false;
		BootAnimationSettings.unlockListener = null;
	}

	@Test
	public void startsOnTheAnimationsPageOfThree() {
		BootAnimationActivity activity = start(BootAnimationActivity.class);

		assertEquals(3, activity.pagerAdapter.getCount());
		assertEquals("Animations", activity.pagerAdapter.getPageTitle(1));
		assertEquals(1, activity.viewPager.getCurrentItem());
		// Starting also fills the static animationHolder.browser and previewHolder.
		assertNotNull(BootAnimationActivity.animationHolder.browser);
		assertNotNull(BootAnimationActivity.previewHolder);
		// The animations page has nine menu items.
		assertEquals(9, menu(activity).size());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Going back must finish the screen, and afterwards the AnimationManager singleton reports
		// boot animation as enabled.
		assertTrue(AnimationManager.getInstance().bootAnimationEnabled);
	}

	@Test
	public void welcomeDialogShowsOnlyOnFirstStart() {
		start(BootAnimationActivity.class);
		AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
		// The negative button must close the welcome dialog.
		welcome.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(welcome.isShowing());

		start(BootAnimationActivity.class);
		// A second start shows no new dialog: the latest is still the first welcome object.
		assertSame(welcome, ShadowDialog.getLatestDialog());
	}

	@Test
	public void installLocationStoresThePathTheInstallerUses() throws Exception {
		BootAnimationActivity activity = start(BootAnimationActivity.class);
		File dir = tmp.newFolder("media");

		// Item 6 opens the install location dialog, whose two fields take the folder and the file
		// name.
		activity.onOptionsItemSelected(menu(activity).findItem(6));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.old_install_directory)).setText(dir.getPath());
		((EditText) dialog.findViewById(R.id.old_install_filename)).setText("boot.zip");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// getInstallFile must join the stored folder and file name.
		assertEquals(new File(dir, "boot.zip").getPath(), BootAnimationHelper.getInstallFile().getPath());
	}

	@Test
	public void currentBootAnimationInstallsTheInstalledFileAgain() throws Exception {
		File installed = TestZips.bootAnimation(new File(tmp.newFolder("media"), "bootanimation.zip"));
		// The original bytes are kept to check that the reinstall writes the same content back.
		byte[] bytes = Files.readAllBytes(installed.toPath());
		// The install folder points at the installed file, and autofit is off, so the bytes are
		// expected to come back unchanged.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("bootanimation_install_directory", installed.getParent())
				.putBoolean("bootanimation_autofit", false).commit();
		BootAnimationActivity activity = start(BootAnimationActivity.class);

		activity.onOptionsItemSelected(menu(activity).findItem(8));
		// Item 8 asks to start BootInstallService. Robolectric only records the intent, so the
		// service is built and started here.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(BootInstallService.class, install).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		String installedText = activity.getString(R.string.successfully_installed);
		List<String> texts = new ArrayList<>();
		// Polls up to 1000 times at 10 ms, idling the main looper each time, until a notification
		// shows the success text.
		for (int i = 0; i < 1000 && !texts.contains(installedText); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			texts.clear();
			for (Notification notification : shadowOf(manager).getAllNotifications()) {
				texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}
		}

		// Exactly one notification must remain, and its text must be the success text.
		assertEquals(Collections.singletonList(installedText), texts);
		assertArrayEquals(bytes, Files.readAllBytes(installed.toPath()));
	}

	@Test
	public void randomizerSwitchStoresTheSettingOnceUnlocked() {
		BootAnimationActivity activity = start(BootAnimationActivity.class);
		// On page 2 the menu places the randomizer switch as the action bar's custom view, so menu
		// must be built before the view is read.
		activity.viewPager.setCurrentItem(2);
		menu(activity);
		CompoundButton randomizer = (CompoundButton) activity.getSupportActionBar().getCustomView();

		randomizer.setChecked(true);
		// While locked, checking the switch is undone and no setting is stored.
		assertFalse(randomizer.isChecked());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("ba_randomize_enabled"));

		BootAnimationSettings.randomizerUnlocked = true;
		randomizer.setChecked(true);
		// Once unlocked, the same change is saved as true.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ba_randomize_enabled", false));
	}
}
