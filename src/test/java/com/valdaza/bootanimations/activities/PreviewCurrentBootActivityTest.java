/*
 * Checks the screen that previews the installed boot animation, found through the install
 * directory and filename preferences: it shows the file and closes on a tap, or toasts "Invalid
 * file" and closes when the file is missing. The red zip and pixel helpers come from
 * BootAnimationPreviewActivityTest.
 */
package com.valdaza.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import core.ext.android.prefs.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewCurrentBootActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts the screen with the given install file and waits for its start thread. */
	private PreviewCurrentBootActivity start(String filename) throws Exception {
		// Both preferences are set before the activity is built so it looks in the temporary
		// folder.
		PreferenceManager.getDefault().putString("bootanimation_install_directory", tmp.getRoot().getPath());
		PreferenceManager.getDefault().putString("bootanimation_install_filename", filename);
		PreviewCurrentBootActivity activity = Robolectric.buildActivity(PreviewCurrentBootActivity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Stops once the content view holds two children or the activity is finishing, polling up
		// to 200 times at 10 ms (about 2 s) with the main looper idled; a timeout just returns.
		for (int i = 0; i < 200 && content.getChildCount() < 2 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void playsTheInstalledAnimationAndATapCloses() throws Exception {
		BootAnimationPreviewActivityTest.redZip(new File(tmp.getRoot(), "bootanimation.zip"));
		PreviewCurrentBootActivity activity = start("bootanimation.zip");
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

		assertEquals(Color.RED, BootAnimationPreviewActivityTest.shownPixel(content));
		assertFalse(activity.isFinishing());
		// Child 0 of the content view takes the closing tap, while the player is found among the
		// children by type.
		content.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingInstallFileShowsInvalidFileAndCloses() throws Exception {
		PreviewCurrentBootActivity activity = start("none.zip");

		assertTrue(activity.isFinishing());
		assertEquals("Invalid file", ShadowToast.getTextOfLatestToast());
	}
}
