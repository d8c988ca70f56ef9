package com.valdaza.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** The old settings screen with the stand-in su (stubs/bin), which records power and mount commands. */
@RunWith(RobolectricTestRunner.class)
public class BootAnimationPrefsTest {
	/**
	 * getenv gives null when SU_STUB_LOG is unset, and new File(null) then throws, so these tests
	 * need that variable set.
	 */
	private final File log = new File(System.getenv("SU_STUB_LOG"));

	@Before
	public void setUp() {
		// Deleting the log first means its existence shows that this test's root command ran.
		log.delete();
	}

	/**
	 * Runs the main looper (the dialog's button click is posted to it) until the worker thread's
	 * root command is in the log, then until the screen has answered when an answer is awaited.
	 */
	private List<String> waitForRootCommand(boolean answer) throws Exception {
		// Up to 300 rounds of 50 ms, about 15 s, idling the looper so the posted click runs and
		// the worker can write.
		for (int i = 0; i < 300 && !log.exists(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Only when an answer is awaited does this also wait, by the same schedule, for a toast.
		for (int i = 0; i < 300 && answer && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last pause and idle let later commands and UI posts land. A missing log gives an empty
		// list.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		return log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList();
	}

	@Test
	public void disableChoiceRunsItsRootCommands() throws Exception {
		BootAnimationPrefs activity = BootAnimationActivityTest.start(BootAnimationPrefs.class);
		// Row 0 opens a dialog with three choices. Choice 1 is picked, and the positive button
		// confirms it.
		activity.getListView().performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, dialog.getListView().getCount());
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Exactly one root command is expected, the remount of /system as writable.
		assertEquals(Collections.singletonList("mount -o remount,rw /system"), waitForRootCommand(true));
		// Nothing to rename on this machine.
		assertEquals("Failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rebootMenuOffersSixModesAndRunsTheChosenOne() throws Exception {
		BootAnimationPrefs activity = BootAnimationActivityTest.start(BootAnimationPrefs.class);
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		// Item 1 opens a six-row list, and row 4 must run reboot -p as the only command.
		activity.onOptionsItemSelected(menu.findItem(1));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(6, dialog.getListView().getCount());

		dialog.getListView().performItemClick(null, 4, 4);

		assertEquals(Collections.singletonList("reboot -p"), waitForRootCommand(false));
	}
}
