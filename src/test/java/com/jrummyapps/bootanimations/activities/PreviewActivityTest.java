package com.jrummyapps.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.jrummyapps.android.files.LocalFile;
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


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void thePreviewOfAZipPlaysItsFrames() throws Exception {
    File zip = TestZips.zip(new File(tmp.getRoot(), "local.zip"), "10 10 10\np 0 0 part0\n",
        "part0/000.png", TestZips.solid(0xFF0000), "part0/001.png", TestZips.solid(0x00FF00));
    BootAnimation animation = BootAnimation.from(new LocalFile(zip));
    Intent details = new Intent().putExtra(BaseDetailActivity.EXTRA_BOOT_ANIMATION, animation);
    DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();

    shadowOf(activity).clickMenuItem(R.id.action_preview);
    Intent preview = null;
    for (long end = System.currentTimeMillis() + 20000; preview == null && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      preview = shadowOf(activity).getNextStartedActivity();
    }
    assertNotNull(preview);
    PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
    ViewGroup content = previewActivity.findViewById(android.R.id.content);
    BootAnimationPlayer player = (BootAnimationPlayer) content.getChildAt(0);

    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Color.RED, shownPixel(player));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(Color.GREEN, shownPixel(player));
  }

  private static int shownPixel(BootAnimationPlayer player) {
    return ((BitmapDrawable) player.getDrawable()).getBitmap().getPixel(5, 5);
  }
}
