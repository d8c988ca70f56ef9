/*
 * Runs a real download of a generated zip from the catalog server through the Downloader service,
 * then cancels it from CancelDownloadActivity's dialog while it is in progress. The Events
 * subscriber parks the thread that posts the first progress event until the test has pressed
 * cancel, so the cancel always lands mid-download; it then records the finished event. setUp
 * points the download directory at a temporary folder and registers the subscriber. tearDown
 * releases the latch and unregisters, so a failed test leaves no thread waiting and no subscriber
 * on the shared bus.
 */
package com.valdaza.apps.util.download.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.downloader.Downloader;
import com.jrummyapps.android.downloader.events.DownloadCompletedEvent;
import com.jrummyapps.android.downloader.events.DownloadFinishedEvent;
import com.jrummyapps.android.downloader.events.DownloadProgressEvent;
import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import core.ext.android.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class CancelDownloadActivityTest {
	@Rule public CatalogServerRule server = new CatalogServerRule();
	@Rule public TemporaryFolder downloads = new TemporaryFolder();

	/** Holds the download at its first progress until the test has used the screen. */
	public static class Events {
		/**
		 * running opens at the first progress event. answered is opened by the test after its
		 * click, and await blocks the posting thread until then, for at most 20 s.
		 */
		final CountDownLatch running = new CountDownLatch(1);
		final CountDownLatch answered = new CountDownLatch(1);
		/**
		 * volatile, because these are written on the thread that posts the events and read by the
		 * polling test thread.
		 */
		volatile DownloadFinishedEvent finished;
		volatile DownloadCompletedEvent completed;

		@Subscribe public void on(DownloadProgressEvent event) throws InterruptedException {
			running.countDown();
			answered.await(20, TimeUnit.SECONDS);
		}

		@Subscribe public void on(DownloadFinishedEvent event) {
			finished = event;
		}

		@Subscribe public void on(DownloadCompletedEvent event) {
			completed = event;
		}
	}

	private final Events events = new Events();

	@Before public void setUp() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("bootanimation_download_directory", downloads.getRoot().getAbsolutePath()).commit();
		EventBus.getDefault().register(events);
	}

	@After public void tearDown() {
		// Opening answered here as well means a thread still parked in the progress handler does
		// not wait out its 20 s after an early failure.
		events.answered.countDown();
		EventBus.getDefault().unregister(events);
	}

	@Test
	public void cancelStopsTheRunningDownload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File zip = TestZips.zip(new File(server.getRoot(), "big.zip"), "400 400 10\np 0 0 p\n",
				"p/0.png", TestZips.png(400, 400, 9));
		BootAnimation animation = new BootAnimation();
		// The animation carries the zip's real md5 and a name; getZipUrl, getZip and
		// getDownloadDir then give the source and destination.
		animation.md5 = FileUtils.computeMd5(zip);
		animation.name = "Big";
		// The destination folder must exist before the download writes into it.
		animation.getDownloadDir().mkdirs();
		// The id that enqueue returns is the one later handed to the cancel screen as its
		// notification id extra.
		int requestId = new Download.DownloadBuilder(animation.getZipUrl()).setName(animation.name)
				.setDestinationFile(animation.getZip()).build().toRequestBuilder().setVisibility(1).enqueue(app);
		// Robolectric records the service start instead of running it, so the test builds and
		// starts the Downloader itself from that intent.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(Downloader.class, service).create().startCommand(0, 1);
		// Waits until the download thread is parked inside on(DownloadProgressEvent).
		assertTrue("the download did not start", events.running.await(20, TimeUnit.SECONDS));

		Intent intent = new Intent(app, CancelDownloadActivity.class)
				.putExtra("com.valdaza.apps.NOTIFICATION_ID", requestId);
		CancelDownloadActivity screen = Robolectric.buildActivity(CancelDownloadActivity.class, intent).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button is the one expected to cancel the download.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Releases the parked thread so it can act on the cancel and finish.
		events.answered.countDown();
		// Polls every 20 ms for up to 20 s until the finished event is recorded.
		for (long end = System.currentTimeMillis() + 20000; events.finished == null && System.currentTimeMillis() < end; )
			Thread.sleep(20);

		assertNotNull("the download did not end", events.finished);
		// Idles once more so that work the screen posts on finishing runs before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// The request must report a cancelled download, and no zip may be left at the destination.
		assertTrue(events.finished.request.hasCancelledDownload());
		assertFalse(animation.getZip().exists());
	}
}
