/*
 * Drives BootAnimationPlayer through Robolectric's paused main looper to check frame timing and
 * part order from a boot animation zip. Each zip comes from TestZips with a desc.txt and
 * solid-colour PNGs. The frame on show is read as the pixel at (5,5) of the player's current
 * bitmap. idleFor advances the looper's clock, so 100 ms is exactly one frame at 10 fps.
 */
package com.jrummyapps.bootanimations.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.jrummyapps.bootanimations.TestZips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BootAnimationPlayerTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void playsTheFramesOfEachPartInOrderAtTheDescFps() throws Exception {
    // 10 fps: a frame every 100 ms; part0 plays once, part1 loops
    File zip = TestZips.zip(new File(tmp.getRoot(), "bootanimation.zip"),
        "10 10 10\np 1 0 part0\np 0 0 part1\n",
        "part0/000.png", TestZips.solid(0xFF0000), "part0/001.png", TestZips.solid(0x00FF00), "part1/000.png", TestZips.solid(0x0000FF));
    // The player is set as the activity's content view so that it is laid out and its drawable can
    // be read.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BootAnimationPlayer player = new BootAnimationPlayer(activity);
    activity.setContentView(player);
    player.setZipFile(new ZipFile(zip));
    // start comes after setZipFile, so playback has a zip to read from.
    player.start();

    // idle runs only what is due now, so part0's first frame shows without the clock moving.
    shadowOf(getMainLooper()).idle();
    assertEquals(Color.RED, shownPixel(player));
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(Color.GREEN, shownPixel(player));
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    // part0 has a count of 1, so after its two frames the looping part1 takes over at 200 ms.
    assertEquals(Color.BLUE, shownPixel(player));
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    // part1 loops its single blue frame, so the view stays blue.
    assertEquals(Color.BLUE, shownPixel(player));
  }

  @Test public void aFirstPartWithRepeatZeroPlaysTwiceWhenAnotherPartFollows() throws Exception {
    File zip = TestZips.zip(new File(tmp.getRoot(), "bootanimation.zip"),
        "10 10 10\np 0 0 part0\np 0 0 part1\n",
        "part0/000.png", TestZips.solid(0xFF0000), "part1/000.png", TestZips.solid(0x0000FF));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BootAnimationPlayer player = new BootAnimationPlayer(activity);
    activity.setContentView(player);
    player.setZipFile(new ZipFile(zip));
    player.start();

    // Unlike the test above, there is no idle first. At 100 ms part0's single red frame is still
    // on show, so the endless part0 gets a second pass.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(Color.RED, shownPixel(player));
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    // At 200 ms playback has moved on to part1 rather than looping part0 forever.
    assertEquals(Color.BLUE, shownPixel(player));
  }

  private static int shownPixel(BootAnimationPlayer player) {
    // Assumes the drawable is a BitmapDrawable; (5,5) is the centre of the 10x10 size given in
    // desc.txt.
    return ((BitmapDrawable) player.getDrawable()).getBitmap().getPixel(5, 5);
  }
}
