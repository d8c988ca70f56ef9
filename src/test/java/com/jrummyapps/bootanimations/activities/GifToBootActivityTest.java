/*
 * Exercises the GIF-to-boot-animation flow end to end. writeRedGif() writes a one-frame GIF, and
 * start() opens GifToBootActivity on it and waits for the worker thread to fill in the filename.
 * convert() then triggers create, runs the GifToBootService intent the activity started, and waits
 * for a new "Complete" notification. The tests check the desc.txt written into the zip, that each
 * notification opens its own zip, and the error result for a file that is not a GIF. NATIVE
 * graphics mode gives the conversion real bitmaps to work with.
 */
package com.jrummyapps.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.services.GifToBootService;
import com.valdaza.apps.boot.animations.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifToBootActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private GifToBootActivity start(File gif) throws InterruptedException {
    Intent intent = new Intent().putExtra("com.jrummyapps.FILE", (Parcelable) new LocalFile(gif));
    GifToBootActivity activity = Robolectric.buildActivity(GifToBootActivity.class, intent).setup().get();
    EditText filename = activity.findViewById(R.id.filename_edit_text);
    // The GIF is decoded on a worker thread.
    for (int i = 0; i < 500 && !activity.isFinishing() && filename.getText().length() == 0; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  /** Converts the GIF from its screen, kept at its own size, and waits for the "Complete" notification. */
  private GifToBootActivity convert(String name) throws Exception {
    File gif = new File(tmp.getRoot(), name + ".gif");
    // A delay of 5 hundredths of a second is 50 ms per frame, which the expected desc.txt reports
    // as 1000 / 50 = 20 fps.
    writeRedGif(gif, 5);
    GifToBootActivity activity = start(gif);
    assertEquals(name + ".zip", ((EditText) activity.findViewById(R.id.filename_edit_text)).getText().toString());
    ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(false);
    // Counting the Complete notifications already shown lets a second conversion in the same test
    // wait for its own notification.
    int before = complete().size();

    // Calls the activity's create handler directly. Because the service is only started, not run,
    // it is taken from the shadow application and run by hand on the next line.
    activity.create(null);
    Intent conversion = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    // startCommand(0, 1) delivers the intent with no flags and a start id of 1.
    Robolectric.buildService(GifToBootService.class, conversion).create().startCommand(0, 1);
    for (int i = 0; i < 1000 && complete().size() == before; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  @Test public void createConvertsTheGifWithItsOwnSpeedAndColour() throws Exception {
    GifToBootActivity activity = convert("anim");

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    try (ZipFile zip = new ZipFile(new File(tmp.getRoot(), "anim.zip"))) {
      String desc = new String(zip.getInputStream(zip.getEntry("desc.txt")).readAllBytes(), StandardCharsets.UTF_8);
      // 16 12 are the GIF's size and 20 is the fps derived from its 50 ms delay. #ff0000 matches
      // the red the GIF is filled with.
      assertEquals("16 12 20\nc 1 0 part0 #ff0000\n", desc);
    }
  }

  @Test public void eachCompleteNotificationOpensItsOwnZip() throws Exception {
    convert("first");
    convert("second");

    List<String> opened = new ArrayList<>();
    for (Notification notification : complete()) {
      // Each notification's PendingIntent keeps the intent it will send, and that intent carries
      // the zip as a LocalFile.
      LocalFile file = shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra("com.jrummyapps.FILE");
      opened.add(file.name);
    }
    // Sorting keeps the check independent of the order in which the notifications are returned.
    Collections.sort(opened);
    assertEquals(Arrays.asList("first.zip", "second.zip"), opened);
  }

  @Test public void unreadableGifReturnsTheErrorMessage() throws Exception {
    File gif = new File(tmp.getRoot(), "bad.gif");
    // Plain text saved under a .gif name cannot be decoded.
    Files.write(gif.toPath(), "not a gif".getBytes(StandardCharsets.UTF_8));
    GifToBootActivity activity = start(gif);

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertEquals(activity.getString(R.string.invalid_gif_message),
        shadowOf(activity).getResultIntent().getStringExtra(GifToBootActivity.EXTRA_ERROR_MESSAGE));
  }

  /**
   * Keeps only the notifications whose text is exactly "Complete". String.valueOf turns a missing
   * text into "null", so such notifications are skipped without a null check.
   */
  private static List<Notification> complete() {
    ShadowNotificationManager notifications = shadowOf((NotificationManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    List<Notification> complete = new ArrayList<>();
    for (Notification n : notifications.getAllNotifications()) {
      if ("Complete".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) complete.add(n);
    }
    return complete;
  }

  /** A 16x12 red one-frame GIF shown for the given hundredths of a second. */
  private static void writeRedGif(File file, int delay) throws Exception {
    BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 16; x++) {
      for (int y = 0; y < 12; y++) {
        image.setRGB(x, y, 0xFF0000);
      }
    }
    // Takes the first GIF writer ImageIO offers. next() throws if there is none.
    ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
    // The default metadata for this image type holds a GraphicControlExtension node whose
    // delayTime is in hundredths of a second. setFromTree writes the change back before the image
    // is written.
    IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
    String format = metadata.getNativeMetadataFormatName();
    IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
    ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0))
        .setAttribute("delayTime", String.valueOf(delay));
    metadata.setFromTree(format, root);
    try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
      writer.setOutput(out);
      writer.write(new IIOImage(image, null, metadata));
    }
  }
}
