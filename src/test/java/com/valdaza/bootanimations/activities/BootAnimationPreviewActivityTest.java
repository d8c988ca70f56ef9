/*
 * Checks that the preview screen shows a boot animation zip given as the intent's data, and that a
 * missing file closes it with an "Invalid file" toast. redZip and shownPixel are static and
 * package-visible because PreviewCurrentBootActivityTest reuses them, so changing their signatures
 * breaks that test too.
 */
package com.valdaza.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.widget.BootAnimationPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BootAnimationPreviewActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A boot animation zip of one red 10x10 frame. */
	static File redZip(File file) throws Exception {
		// The desc.txt text uses the Android boot animation format: 10x10 pixels at 10 fps, then
		// one part with count 0 (loop until boot ends) and pause 0, read from folder part0.
		return TestZips.zip(file, "10 10 10\np 0 0 part0\n", "part0/000.png", TestZips.solid(0xFF0000));
	}

	/** The colour the player in the screen's content view shows. */
	static int shownPixel(ViewGroup content) {
		// Only direct children of the content view are scanned; (5, 5) is the middle of the 10x10
		// frame, and a drawable that is not a BitmapDrawable fails with ClassCastException.
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof BootAnimationPlayer)
				return ((BitmapDrawable) ((BootAnimationPlayer) content.getChildAt(i)).getDrawable()).getBitmap().getPixel(5, 5);
		throw new AssertionError("no player on screen");
	}

	private static BootAnimationPreviewActivity start(File zip) {
		Intent intent = new Intent().setData(Uri.fromFile(zip));
		return Robolectric.buildActivity(BootAnimationPreviewActivity.class, intent).setup().get();
	}

	@Test
	public void playsTheZipGivenAsData() throws Exception {
		BootAnimationPreviewActivity activity = start(redZip(new File(tmp.getRoot(), "boot.zip")));
		// Runs what the activity queued on the main looper before the pixel is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Color.RED, shownPixel((ViewGroup) activity.findViewById(android.R.id.content)));
	}

	@Test
	public void missingZipShowsInvalidFileAndCloses() {
		BootAnimationPreviewActivity activity = start(new File(tmp.getRoot(), "none.zip"));

		assertTrue(activity.isFinishing());
		assertEquals("Invalid file", ShadowToast.getTextOfLatestToast());
	}
}
