/*
 * Checks what PreviewActivity shows for a local zip and for a catalogue entry, reached the way the
 * user gets there. preview() opens DetailsActivity, clicks the preview menu item, waits for the
 * started intent, and builds PreviewActivity from it. The shown frame is read as the pixel at (5,
 * 5) of the view's bitmap. This is why NATIVE graphics mode is used and why the frames are solid
 * colours.
 */
package com.jrummyapps.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.widget.BootAnimationPlayer;
import com.valdaza.apps.boot.animations.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import core.ext.android.prefs.PreferenceManager;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public CatalogServerRule server = new CatalogServerRule();

  @Test public void thePreviewOfAZipPlaysItsFrames() throws Exception {
    File zip = TestZips.zip(new File(tmp.getRoot(), "local.zip"), "10 10 10\np 0 0 part0\n",
        "part0/000.png", TestZips.solid(0xFF0000), "part0/001.png", TestZips.solid(0x00FF00));
    // The desc.txt gives 10 fps, so each frame lasts 100 ms.
    PreviewActivity previewActivity = preview(BootAnimation.from(new LocalFile(zip)));
    ViewGroup content = previewActivity.findViewById(android.R.id.content);
    BootAnimationPlayer player = (BootAnimationPlayer) content.getChildAt(0);

    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Color.RED, shownPixel(player));
    // Advancing the main looper's clock by 100 ms, one frame at 10 fps, moves the player from the
    // red frame to the green one.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(Color.GREEN, shownPixel(player));
  }

  @Test public void theStillFramePreviewShowsTheCataloguesFrame() throws Exception {
    // With bootanimation_preview_type set to "4", the content is an ImageView showing a single
    // frame rather than a BootAnimationPlayer.
    PreferenceManager.getDefault().putString("bootanimation_preview_type", "4");
    TestZips.zip(new File(server.getRoot(), "red.zip"), "10 10 10\np 0 0 part0\n", "part0/000.png", TestZips.solid(0xFF0000));

    PreviewActivity previewActivity = preview(CatalogServerRule.loadCatalogue().get(0));

    assertFalse(previewActivity.isFinishing());
    ViewGroup content = previewActivity.findViewById(android.R.id.content);
    assertEquals(Color.RED, shownPixel((ImageView) content.getChildAt(0)));
  }

  /** Opens the animation's details and its preview from the menu, as the user does. */
  private static PreviewActivity preview(BootAnimation animation) throws Exception {
    Intent details = new Intent().putExtra(BaseDetailActivity.EXTRA_BOOT_ANIMATION, animation);
    DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();

    shadowOf(activity).clickMenuItem(R.id.action_preview);
    Intent preview = null;
    // Preparing the preview may finish in the background, so the started activity is polled for up
    // to 20 seconds.
    for (long end = System.currentTimeMillis() + 20000; preview == null && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      preview = shadowOf(activity).getNextStartedActivity();
    }
    assertNotNull(preview);
    return Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
  }

  private static int shownPixel(ImageView player) {
    // The frames are one solid colour each, so a single pixel identifies the frame being shown.
    return ((BitmapDrawable) player.getDrawable()).getBitmap().getPixel(5, 5);
  }
}
