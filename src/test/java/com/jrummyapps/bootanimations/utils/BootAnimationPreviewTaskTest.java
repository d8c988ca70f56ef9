/*
 * Checks that the preview task cleans up without harming user files. A download from a stopped
 * catalog server must return null and leave no GIF, and a cancelled preview built from a local zip
 * must leave that zip in place. Both tests call doInBackground directly on the test thread, with a
 * Robolectric activity as the host.
 */
package com.jrummyapps.bootanimations.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import java.io.File;

import core.ext.android.prefs.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class BootAnimationPreviewTaskTest {

  @Rule public CatalogServerRule server = new CatalogServerRule();

  @Test public void aFailedDownloadLeavesNoFileAndNoPreview() throws Exception {
    // Points downloads at a fresh folder of the server rule, then stops the server so that
    // fetching this animation fails.
    PreferenceManager.getDefault().putString("bootanimation_download_directory", server.newFolder("downloads").getPath());
    server.stop();
    BootAnimation animation = new BootAnimation();
    animation.md5 = "0123456789abcdef0123456789abcdef";
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // The result must be null, and the file that getGif names must not exist afterwards.
    assertNull(new BootAnimationPreviewTask(activity, animation, 2).doInBackground());
    assertFalse(animation.getGif().exists());
  }

  @Test public void aCancelledPreviewKeepsTheUsersOwnZip() throws Exception {
    File zip = TestZips.bootAnimation(server.newFile("mine.zip"));
    BootAnimation animation = BootAnimation.from(new LocalFile(zip));
    BootAnimationPreviewTask task = new BootAnimationPreviewTask(Robolectric.buildActivity(Activity.class).setup().get(), animation);

    // Cancelling before doInBackground runs is the case checked here. The zip came from the user's
    // own file, not from a download, so it must survive.
    task.cancel();
    task.doInBackground();

    assertTrue(zip.exists());
  }
}
