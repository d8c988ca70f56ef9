/*
 * Tests BootToGifService by building its start intent with BootToGifService.start and passing that
 * intent to onHandleIntent. One test decodes the written GIF with ImageIO and checks the frame
 * count, size and frame delay, plus a Complete notification. The other runs a long export on a
 * worker thread, fires the progress notification's first action, and checks that neither the file
 * nor any notification remains. Both tests read notifications through a shadow of the
 * application's NotificationManager.
 */
package com.jrummyapps.bootanimations.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.TestZips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BootToGifServiceTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Created with each test instance. Both tests and texts() read posted notifications through it.
   */
  private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
      RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

  private Intent exportIntent(File zip, File gif) {
    // start only queues the intent, so the next started service is returned and each test runs it
    // itself.
    BootToGifService.start(RuntimeEnvironment.getApplication(), new LocalFile(zip), new LocalFile(gif), 30, 0, true);
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
  }

  @Test public void bootAnimationBecomesAGifWithEveryFrame() throws Exception {
    File zip = TestZips.bootAnimation(new File(tmp.getRoot(), "anim.zip"));
    File gif = new File(tmp.getRoot(), "anim.gif");
    BootToGifService service = Robolectric.buildService(BootToGifService.class).create().get();

    service.onHandleIntent(exportIntent(zip, gif));
    shadowOf(Looper.getMainLooper()).idle();

    try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
      ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
      reader.setInput(in);
      // Passing true forces a full scan, so the count is exact. TestZips.bootAnimation is expected
      // to yield four frames.
      assertEquals(4, reader.getNumImages(true));
      // Index 3 is the last of the four frames, so this checks the width at the end of the
      // animation.
      assertEquals(20, reader.read(3).getWidth());
      // The frame delay sits in the GraphicControlExtension node of the image metadata tree, in
      // hundredths of a second. 100 / 30 is about 3.33, which comes out as 3.
      IIOMetadataNode control = (IIOMetadataNode) ((IIOMetadataNode) reader.getImageMetadata(0)
          .getAsTree("javax_imageio_gif_image_1.0")).getElementsByTagName("GraphicControlExtension").item(0);
      // The default 30 fps is 3 hundredths a frame.
      assertEquals("3", control.getAttribute("delayTime"));
    }
    assertTrue(texts().contains("Complete"));
  }

  @Test public void cancelStopsTheExportAndLeavesNoFile() throws Exception {
    // Sixty 100 by 100 frames, each taking two array slots (entry name, then PNG bytes), make the
    // export long enough to cancel midway.
    Object[] entries = new Object[120];
    for (int i = 0; i < 60; i++) {
      entries[2 * i] = String.format("part0/%05d.png", i);
      entries[2 * i + 1] = TestZips.png(100, 100, i);
    }
    File zip = TestZips.zip(new File(tmp.getRoot(), "long.zip"), "100 100 30\np 0 0 part0\n", entries);
    File gif = new File(tmp.getRoot(), "long.gif");
    final BootToGifService service = Robolectric.buildService(BootToGifService.class).create().get();
    final Intent intent = exportIntent(zip, gif);
    // Drains anything that start posted to the main looper before the export begins.
    shadowOf(Looper.getMainLooper()).idle();

    // The export runs off the test thread, so this thread can keep driving the paused main looper
    // and press cancel.
    Thread worker = new Thread(() -> service.onHandleIntent(intent));
    worker.start();
    // The first frame's progress is waiting on the main thread once the export is under way.
    while (worker.isAlive()
        && (shadowOf(Looper.getMainLooper()).isIdle() || notifications.getAllNotifications().isEmpty())) {
      // Spins until the main looper has pending work and a progress notification exists, or until
      // the worker ends.
      Thread.sleep(1);
    }
    // Sends the PendingIntent of the progress notification's first action while the export is
    // still running.
    notifications.getAllNotifications().get(0).actions[0].actionIntent.send();
    // Idling before join lets the main thread handle the cancel so the worker can stop. Idling
    // after join runs whatever the worker posted on its way out.
    shadowOf(Looper.getMainLooper()).idle();
    worker.join();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(gif.exists());
    // The progress notification is gone and no result is posted.
    assertTrue(notifications.getAllNotifications().isEmpty());
  }

  /**
   * Collects the EXTRA_TEXT of every posted notification. String.valueOf turns a missing text into
   * "null" instead of throwing.
   */
  private List<String> texts() {
    List<String> texts = new ArrayList<>();
    for (Notification n : notifications.getAllNotifications()) {
      texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
    return texts;
  }
}
