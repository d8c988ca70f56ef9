/*
 * Runs DetailsActivity on three kinds of input: an animation loaded from a CatalogServerRule
 * folder, a downloaded copy of one, and a plain local zip. catalogueItem() writes aurora.zip with
 * a .properties file beside it, then loads the catalogue through the app's loader, and open()
 * passes the result in the intent. The tests read the details text, delete a downloaded copy
 * through the menu while a Receiver on the default EventBus records the DeletedAnimationEvent, and
 * check that a zip without desc.txt is refused with a toast.
 */
package com.jrummyapps.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationDeleter;
import com.valdaza.apps.boot.animations.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import core.ext.android.prefs.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

  @Rule public CatalogServerRule server = new CatalogServerRule();

  public static class Receiver {
    /**
     * Marked volatile because the event may be set on another thread while the test thread polls
     * it.
     */
    volatile BootAnimationDeleter.DeletedAnimationEvent event;

    @Subscribe public void onDeleted(BootAnimationDeleter.DeletedAnimationEvent event) {
      this.event = event;
    }
  }

  private BootAnimation catalogueItem() throws Exception {
    File zip = TestZips.bootAnimation(new File(server.getRoot(), "aurora.zip"));
    try (FileWriter out = new FileWriter(zip.getPath() + ".properties")) {
      // download_count=42 is what later shows as "Downloads: 42".
      out.write("category=space\ndownload_count=42\n");
    }
    // The folder holds only aurora.zip, so the catalogue's first entry is this animation.
    return CatalogServerRule.loadCatalogue().get(0);
  }

  private static DetailsActivity open(BootAnimation animation) {
    Intent intent = new Intent().putExtra(BaseDetailActivity.EXTRA_BOOT_ANIMATION, animation);
    return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
  }

  private static String text(DetailsActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test public void showsTheFactsOfACatalogueItem() throws Exception {
    DetailsActivity activity = open(catalogueItem());

    assertEquals("aurora", text(activity, R.id.details_name));
    // The expected texts come from the desc.txt in TestZips.bootAnimation: 48 80 24 are the width,
    // height and fps, and its four PNGs make four frames. The zip has no audio entry, hence
    // "Sound: No".
    assertEquals("Dimensions: 48 x 80", text(activity, R.id.details_dimensions));
    assertEquals("Frames per second: 24", text(activity, R.id.details_fps));
    assertEquals("Frames: 4", text(activity, R.id.details_frames));
    assertEquals("Sound: No", text(activity, R.id.details_sound));
    assertEquals("Downloads: 42", text(activity, R.id.details_downloads));
  }

  @Test public void deletingADownloadedZipRemovesItAndPostsTheEvent() throws Exception {
    // The download folder is set before catalogueItem() and getZip() run, so the path getZip()
    // returns lies in this folder.
    PreferenceManager.getDefault().putString("bootanimation_download_directory", server.newFolder("downloads").getPath());
    BootAnimation animation = catalogueItem();
    LocalFile zip = animation.getZip();
    // Writes a real zip at that path so there is a file for the menu action to delete.
    TestZips.bootAnimation(zip);
    Receiver receiver = new Receiver();
    // The receiver is registered before the click so the event cannot be missed. It is
    // unregistered in finally so a failing test does not leave it on the shared default bus.
    EventBus.getDefault().register(receiver);
    try {
      DetailsActivity activity = open(animation);
      shadowOf(activity).clickMenuItem(R.id.action_delete);
      // Waits up to 20 seconds for the event, idling the main looper so work posted to it runs.
      for (long end = System.currentTimeMillis() + 20000; receiver.event == null && System.currentTimeMillis() < end; ) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertTrue(activity.isFinishing());
    } finally {
      EventBus.getDefault().unregister(receiver);
    }

    assertEquals(animation, receiver.event.animation);
    assertFalse(zip.exists());
  }

  @Test public void aZipThatIsNoBootAnimationIsRefused() throws Exception {
    // A null desc writes no desc.txt, so the zip holds only a picture.
    File zip = TestZips.zip(server.newFile("photos.zip"), null, "photo.png", TestZips.png(4, 4, 1));
    // The file arrives under the com.jrummyapps.FILE extra instead of as a BootAnimation. The
    // Parcelable cast selects that putExtra overload.
    Intent intent = new Intent().putExtra("com.jrummyapps.FILE", (Parcelable) new LocalFile(zip));
    DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    for (long end = System.currentTimeMillis() + 20000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }

    assertTrue(activity.isFinishing());
    assertEquals(activity.getString(R.string.invalid_bootanimation_message), ShadowToast.getTextOfLatestToast());
  }
}
