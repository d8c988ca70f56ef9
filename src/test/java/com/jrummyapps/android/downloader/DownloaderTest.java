/*
 * Drives the real download path under Robolectric. A zip is placed under the catalog server rule's
 * root, BootAnimationHelper.startDownload requests the Downloader service, and the test starts
 * that service by hand and waits for the finished event on the default EventBus. The tests then
 * check the file on disk, the stored row, the events seen and cancellation. Two more tests cover
 * the details dialog on a parcelled Download and the per-request content intents of progress
 * notifications.
 */
package com.jrummyapps.android.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.jrummyapps.android.downloader.activities.DownloadDialogActivity;
import com.jrummyapps.android.downloader.events.DownloadCompletedEvent;
import com.jrummyapps.android.downloader.events.DownloadFinishedEvent;
import com.jrummyapps.android.downloader.events.DownloadProgressEvent;
import com.jrummyapps.android.downloader.events.DownloadStartedEvent;
import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import core.ext.android.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

  @Rule public CatalogServerRule server = new CatalogServerRule();
  @Rule public TemporaryFolder downloads = new TemporaryFolder();

  private final Events events = new Events();

  /**
   * Registered for each test in setUp, it keeps only the latest completed and finished events.
   */
  public static class Events {
    /**
     * These fields are written by whichever thread posts the event and read by the polling test
     * thread, hence volatile.
     */
    volatile DownloadCompletedEvent completed;
    volatile DownloadFinishedEvent finished;
    volatile boolean cancelOnProgress;

    @Subscribe public void on(DownloadCompletedEvent event) {
      completed = event;
    }

    @Subscribe public void on(DownloadFinishedEvent event) {
      finished = event;
    }

    @Subscribe public void on(DownloadProgressEvent event) {
      if (cancelOnProgress) {
        // With the flag set, the first progress event cancels the download it reports on.
        event.download.cancel();
      }
    }
  }

  @Before public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    // Points the download directory preference at the temporary folder; commit writes
    // synchronously, so the setting is in place before any download starts.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("bootanimation_download_directory", downloads.getRoot().getAbsolutePath()).commit();
    EventBus.getDefault().register(events);
  }

  @After public void tearDown() {
    EventBus.getDefault().unregister(events);
  }

  /** Starts the download as the app does and runs the service it asks for until the request ends. */
  private BootAnimation download(String md5) throws Exception {
    BootAnimation animation = new BootAnimation();
    animation.md5 = md5;
    animation.name = "Test animation";
    BootAnimationHelper.startDownload(animation);
    // Robolectric records started services rather than running them, so the intent is taken here
    // and the service is created and started by hand with start id 1.
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    Robolectric.buildService(Downloader.class, service).create().startCommand(0, 1);
    // Polls every 20 ms for up to 20 seconds until the finished event arrives.
    for (long end = System.currentTimeMillis() + 20000; events.finished == null && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
    }
    assertNotNull("the download did not finish", events.finished);
    // Idling the main looper then runs work posted there before the test inspects the results.
    shadowOf(Looper.getMainLooper()).idle();
    return animation;
  }

  @Test public void downloadsTheZipFromTheServerAndRecordsIt() throws Exception {
    File zip = TestZips.bootAnimation(new File(server.getRoot(), "a.zip"));
    String md5 = FileUtils.computeMd5(zip);

    BootAnimation animation = download(md5);

    // The expected path is the download directory, then bootanimations, the MD5, and
    // bootanimation.zip.
    File file = new File(downloads.getRoot(), "bootanimations/" + md5 + "/bootanimation.zip");
    assertEquals(file, animation.getZip());
    assertEquals(md5, FileUtils.computeMd5(file));
    assertNotNull(events.completed);
    assertEquals(file, events.completed.download.getDestinationFile());
    Download row = null;
    // Scans the stored downloads for the row whose id matches the completed download, and the last
    // match wins if several do.
    for (Download stored : ((DownloadTable) DownloadDatabase.instance.getTable("downloads")).getDownloads()) {
      if (stored.getId() == events.completed.download.getId()) {
        row = stored;
      }
    }
    assertNotNull(row);
    assertEquals(8, row.status);
    assertEquals(file, row.getDestinationFile());
  }

  @Test public void anUnknownFileFailsCleanly() throws Exception {
    // No zip was placed under the server root in this test, so the request is answered with HTTP
    // 404.
    BootAnimation animation = download("00000000000000000000000000000000");

    assertEquals(null, events.completed);
    Download download = events.finished.request.downloads.get(0);
    assertEquals(16, download.status);
    assertEquals(404, download.errorCode);
    assertFalse(animation.getZip().exists());
  }

  @Test public void cancelStopsTheDownloadAndRemovesThePartialFile() throws Exception {
    // A larger zip than the others, one 400 by 400 frame with its desc text, so there is a
    // transfer in progress for the first progress event to cancel.
    File zip = TestZips.zip(new File(server.getRoot(), "big.zip"), "400 400 10\np 0 0 p\n",
        "p/0.png", TestZips.png(400, 400, 9));
    events.cancelOnProgress = true;

    BootAnimation animation = download(FileUtils.computeMd5(zip));

    Download download = events.finished.request.downloads.get(0);
    assertTrue(download.cancelled);
    assertEquals(null, events.completed);
    assertFalse(animation.getZip().exists());
    // The partial file sits next to the final one, with a .download suffix.
    assertFalse(new File(animation.getZip().getPath() + ".download").exists());
  }

  private static Download parcelled(Download download) {
    // Round-trips the download through a Parcel as an Intent extra would, and setDataPosition(0)
    // rewinds so reading starts at what was written.
    Parcel parcel = Parcel.obtain();
    download.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return Download.CREATOR.createFromParcel(parcel);
  }

  /** Opens the download's details screen and presses the dialog's positive button. */
  private static DownloadDialogActivity pressPositive(Download download) {
    DownloadDialogActivity activity = Robolectric.buildActivity(DownloadDialogActivity.class,
        new Intent().putExtra("download", download)).setup().get();
    // The activity shows its dialog as a fragment tagged ManageDownloadDialog, and idling
    // afterwards runs what the click posted.
    DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ManageDownloadDialog");
    ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test public void theDetailsDialogOpensAFinishedDownloadAndCancelsAnUnfinishedOne() throws Exception {
    File zip = TestZips.bootAnimation(new File(server.getRoot(), "a.zip"));
    download(FileUtils.computeMd5(zip));
    Download finished = parcelled(events.completed.download);

    // For the finished download, the positive button starts a viewer on the zip's file URI.
    Intent view = shadowOf(pressPositive(finished)).getNextStartedActivity();
    assertEquals(Uri.fromFile(finished.getDestinationFile()), view.getData());

    Download waitingToRetry = parcelled(events.completed.download);
    // With the status changed to 4, the same dialog's positive button cancels the download
    // instead.
    waitingToRetry.status = 4;
    pressPositive(waitingToRetry);
    assertTrue(waitingToRetry.cancelled);
  }

  @Test public void eachProgressNotificationOpensItsOwnRequest() {
    Application app = RuntimeEnvironment.getApplication();
    Set<Integer> requests = new HashSet<>();
    for (String name : new String[] {"one", "two"}) {
      // Two downloads with different URLs each get their own request, and each request's id is
      // recorded.
      Download download = new Download.DownloadBuilder("http://downloads.example/" + name).build();
      DownloadRequest request = download.toRequestBuilder().build();
      requests.add(request.id);
      // Each notifier is bound to its request id and posts a notification when the started event
      // reaches it.
      new DownloadNotifier(app, request.id).onEvent(new DownloadStartedEvent(request, download));
    }

    Set<Integer> opened = new HashSet<>();
    for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
      // A missing extra reads as 0, and comparing whole sets checks that there is a notification
      // per request and that none opens another's.
      opened.add(shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("download_request_id", 0));
    }
    assertEquals(requests, opened);
  }
}
