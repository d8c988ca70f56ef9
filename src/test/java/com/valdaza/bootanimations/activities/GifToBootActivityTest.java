/*
 * Checks that the GIF to boot screen hands a GIF from the intent's data to GifToBootService and
 * finishes, with the zip written beside the GIF under the same base name, and that a missing GIF
 * gives an "Invalid file" toast. Robolectric only records a started service, so the test builds
 * and runs it from the recorded intent.
 */
package com.valdaza.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jrummyapps.bootanimations.services.GifToBootService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/** The older version's GIF to boot screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifToBootActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static GifToBootActivity start(File gif) {
		Intent intent = new Intent().setData(Uri.fromFile(gif));
		return Robolectric.buildActivity(GifToBootActivity.class, intent).setup().get();
	}

	@Test
	public void convertsTheGifIntoAZipBesideItAndCloses() throws Exception {
		File gif = new File(tmp.getRoot(), "anim.gif");
		// A blank 16x12 GIF written with the JDK's ImageIO; its size is what desc.txt must report
		// below.
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "gif", gif);
		File zip = new File(tmp.getRoot(), "anim.zip");

		GifToBootActivity activity = start(gif);
		assertTrue(activity.isFinishing());
		Intent conversion = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(GifToBootService.class, conversion).create().startCommand(0, 1);
		// Polls up to 1000 times at 10 ms, about 10 s, until the zip opens, idling the main looper
		// in between; on timeout the ZipFile below fails instead.
		for (int i = 0; i < 1000 && !done(zip); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		try (ZipFile boot = new ZipFile(zip)) {
			String desc = new String(boot.getInputStream(boot.getEntry("desc.txt")).readAllBytes(), StandardCharsets.UTF_8);
			// Only the first line is compared: the GIF's 16x12 size and 30 fps.
			assertEquals("16 12 30\n", desc.substring(0, 9));
		}
	}

	/**
	 * A missing or unfinished archive throws, which counts as not done yet.
	 */
	private static boolean done(File zip) {
		try (ZipFile ignored = new ZipFile(zip)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void missingGifShowsInvalidFileAndCloses() {
		GifToBootActivity activity = start(new File(tmp.getRoot(), "none.gif"));

		assertTrue(activity.isFinishing());
		assertEquals("Invalid file", ShadowToast.getTextOfLatestToast());
	}
}
