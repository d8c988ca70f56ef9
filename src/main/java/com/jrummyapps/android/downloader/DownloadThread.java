/*
 * run fetches the downloads table, sets up the notifier if needed, and walks the request's
 * downloads through request.currentIndex. download handles one file and calls transfer once per
 * attempt, then ends through complete or end, which save the row and post events. table must be
 * set in run before download is called, and lastProgressTime is shared by all downloads of the
 * request.
 */
package com.jrummyapps.android.downloader;

import android.app.DownloadManager;
import android.content.Context;

import com.jrummyapps.android.downloader.events.DownloadAddedEvent;
import com.jrummyapps.android.downloader.events.DownloadCompletedEvent;
import com.jrummyapps.android.downloader.events.DownloadFinishedEvent;
import com.jrummyapps.android.downloader.events.DownloadProgressEvent;
import com.jrummyapps.android.downloader.events.DownloadStartedEvent;
import com.jrummyapps.android.downloader.events.DownloadStatusEvent;

import core.ext.android.utils.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs one request's downloads in turn. Each file is fetched into its temp file, continuing from
 * what the temp file already holds, and renamed to its destination once whole. Progress goes out
 * on EventBus, and each download's row in the downloads table follows its status: 2 running,
 * 4 waiting to retry, 8 complete, 16 failed or cancelled.
 */
final class DownloadThread extends Thread {

  /** Pause before the next attempt after a failed one. */
  private static final long RETRY_DELAY = 1000;
  /** Shortest time between two progress events. */
  private static final long PROGRESS_INTERVAL = 500;

  private final DownloadRequest request;
  private final Context context;
  private final EventBus eventBus = EventBus.getDefault();

  /**
   * Set at the start of run; null before then.
   */
  private DownloadTable table;
  /**
   * Starts at 0, so the first progress event of the request goes out at once.
   */
  private long lastProgressTime;

  DownloadThread(DownloadRequest request, Downloader downloader) {
    this.request = request;
    // The Downloader serves as the Context for the notifier.
    this.context = downloader;
  }

  /**
   * Failures are announced only once the request is finished, as the notifier expects, and
   * cancelled downloads not at all.
   */
  @Override public void run() {
    table = (DownloadTable) DownloadDatabase.instance.getTable("downloads");
    if (request.hasNotifyingDownload()) {
      DownloadNotifier notifier = new DownloadNotifier(context, request.id);
      // Register order matters: the notifier goes first, then its NotifierRelease.
      eventBus.register(notifier);
      eventBus.register(new NotifierRelease(request, notifier));
    }

    List<Download> failed = new ArrayList<>();
    // Each pass handles the current download, then advances currentIndex; request.isFinished
    // decides when to stop.
    while (!request.isFinished()) {
      Download download = request.getCurrentDownload();
      download(download);
      // A cancelled download ends as failed too, but is left out here.
      if (download.status == DownloadManager.STATUS_FAILED && !download.cancelled) {
        failed.add(download);
      }
      request.currentIndex++;
    }
    // Each failure is announced before DownloadFinishedEvent, so handlers of the finished event
    // have already seen them.
    for (Download download : failed) {
      eventBus.post(new DownloadAddedEvent(request, download));
    }
    eventBus.post(new DownloadFinishedEvent(request));
  }

  /**
   * An existing destination counts as complete unless the download asks to redownload. Otherwise
   * attempts go on until the temp file holds the whole file, the download is cancelled, or an
   * error ends it: a server error (5xx) or a broken connection is tried again up to maxRetries
   * times, while any other answer or an unwritable temp file fails at once.
   */
  private void download(Download download) {
    // Without a filename, the destination file's name is used.
    if (download.filename == null) {
      download.filename = download.destinationFile.getName();
    }
    download.startTime = System.currentTimeMillis();
    download.status = DownloadManager.STATUS_RUNNING;
    // The row is saved as running before any network work, so a restart finds it.
    table.save(download);
    eventBus.post(new DownloadStartedEvent(request, download));

    // Reuses the existing file without any network access: its length fills both byte counts and
    // the completion is marked fromCache.
    if (!download.redownload && download.destinationFile.exists()) {
      download.totalBytes = download.destinationFile.length();
      download.downloadedBytes = download.totalBytes;
      complete(download, true);
      return;
    }

    // One transfer attempt per pass; cancelling stops the loop before the next attempt.
    while (!download.cancelled) {
      boolean retry;
      try {
        int responseCode = transfer(download);
        // transfer also returns 200 or 206 when cancelled mid-read; the cancelled check after the
        // loop handles that case.
        if (responseCode == HttpURLConnection.HTTP_OK
            || responseCode == HttpURLConnection.HTTP_PARTIAL) {
          break;
        }
        download.errorCode = responseCode;
        if (responseCode == 416) {
          // The stored part does not fit the file on the server, so the next attempt starts over
          download.tempFile.delete();
        }
        // Only 416 and 5xx are retried; 4xx and other codes fail at once.
        retry = responseCode == 416 || responseCode >= 500;
      } catch (FileNotFoundException e) {
        // The temp file could not be opened for writing
        download.errorCode = DownloadManager.ERROR_FILE_ERROR;
        retry = false;
      } catch (IOException e) {
        download.errorCode = DownloadManager.ERROR_HTTP_DATA_ERROR;
        retry = true;
      }
      // With maxRetries 3 and retryCount starting at 0, the fourth failed attempt ends the
      // download; the temp file is left as it is.
      if (!retry || download.retryCount >= download.maxRetries) {
        end(download, DownloadManager.STATUS_FAILED);
        return;
      }
      download.retryCount++;
      // Saved as paused (4) during the wait, so the row shows a download waiting to retry.
      download.status = DownloadManager.STATUS_PAUSED;
      table.save(download);
      try {
        Thread.sleep(RETRY_DELAY);
      } catch (InterruptedException e) {
        // Nothing interrupts this thread; the next attempt simply starts earlier
      }
      download.status = DownloadManager.STATUS_RUNNING;
      table.save(download);
    }

    if (download.cancelled) {
      // A cancelled download discards its partial data and ends as failed, keeping the last
      // errorCode.
      download.tempFile.delete();
      end(download, DownloadManager.STATUS_FAILED);
      return;
    }
    // Checked only when an md5sum is given, compared without regard to case; on a mismatch the
    // temp file is deleted, so the next run starts from zero.
    if (download.md5sum != null
        && !download.md5sum.equalsIgnoreCase(FileUtils.computeMd5(download.tempFile))) {
      download.tempFile.delete();
      download.errorCode = DownloadManager.ERROR_HTTP_DATA_ERROR;
      end(download, DownloadManager.STATUS_FAILED);
      return;
    }
    // A redownload replaces the existing file
    download.destinationFile.delete();
    // On failure the temp file stays in place.
    if (!download.tempFile.renameTo(download.destinationFile)) {
      download.errorCode = DownloadManager.ERROR_FILE_ERROR;
      end(download, DownloadManager.STATUS_FAILED);
      return;
    }
    complete(download, false);
  }

  /**
   * One attempt: asks for the bytes after those already in the temp file and appends them to it.
   * The body is read only for 200 (the whole file, so the temp file starts over) and 206 (the
   * rest of it); any other response code is returned unread. Reading stops early, returning
   * normally, when the download is cancelled.
   *
   * @return the HTTP response code
   * @throws IOException when the connection fails or ends before the announced length
   */
  private int transfer(Download download) throws IOException {
    // Example: a 1000-byte temp file asks for "bytes=1000-".
    long offset = download.tempFile.length();
    HttpURLConnection connection = (HttpURLConnection) download.url.openConnection();
    try {
      connection.setConnectTimeout(download.connectionTimeout);
      connection.setReadTimeout(download.readTimeout);
      // Byte offsets must count the file itself, not a compressed form of it
      connection.setRequestProperty("Accept-Encoding", "identity");
      if (offset > 0) {
        connection.setRequestProperty("Range", "bytes=" + offset + "-");
      }
      int responseCode = connection.getResponseCode();
      // 200 means the server sent the whole file despite the range, so the temp file is
      // overwritten rather than appended to.
      if (responseCode == HttpURLConnection.HTTP_OK) {
        offset = 0;
      } else if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
        // Other codes come back without reading the body; the finally block still disconnects.
        return responseCode;
      }

      int length = connection.getContentLength();
      download.downloadedBytes = offset;
      // Example: offset 1000 and length 9000 give 10 000. An unknown length (-1) gives 0, which
      // skips percent updates and the short-body check below.
      download.totalBytes = length < 0 ? 0 : offset + length;
      try (InputStream in = connection.getInputStream();
           OutputStream out = new FileOutputStream(download.tempFile, offset > 0)) {
        byte[] buffer = new byte[download.bufferSize];
        int count;
        while (!download.cancelled && (count = in.read(buffer)) != -1) {
          out.write(buffer, 0, count);
          download.downloadedBytes += count;
          if (download.totalBytes > 0) {
            // Example: 2500 of 10 000 bytes gives 25; the multiplication is done in long.
            download.progress = (int) (download.downloadedBytes * 100 / download.totalBytes);
          }
          long now = System.currentTimeMillis();
          // Throttled to at most one progress event per 500 ms, shared across every download of
          // the request.
          if (now - lastProgressTime >= PROGRESS_INTERVAL) {
            lastProgressTime = now;
            eventBus.post(new DownloadProgressEvent(request, download));
          }
        }
      }
      // A body shorter than announced throws, which download treats as a retryable broken
      // connection; the next attempt resumes from the temp file's new length.
      if (!download.cancelled && download.downloadedBytes < download.totalBytes) {
        throw new IOException("Connection ended after " + download.downloadedBytes + " of "
            + download.totalBytes + " bytes");
      }
      return responseCode;
    } finally {
      connection.disconnect();
    }
  }

  /**
   * Completion clears the error code and sets 100%, then posts the status event before the
   * completed event.
   */
  private void complete(Download download, boolean fromCache) {
    download.progress = 100;
    download.errorCode = 0;
    end(download, DownloadManager.STATUS_SUCCESSFUL);
    eventBus.post(new DownloadStatusEvent(request, download));
    eventBus.post(new DownloadCompletedEvent(request, download, fromCache));
  }

  /**
   * Every ending, successful or not, passes through here, so endTime and the final row are always
   * written.
   */
  private void end(Download download, int status) {
    download.status = status;
    download.endTime = System.currentTimeMillis();
    table.save(download);
  }

  /**
   * Unregisters a request's notifier once it has handled the request's DownloadFinishedEvent.
   * Registered right after the notifier, it gets the same event after the notifier on the main
   * thread; unregistering from the download thread would drop events still queued for the
   * notifier. Public because EventBus invokes it by reflection.
   */
  public static final class NotifierRelease {

    private final DownloadRequest request;
    private final DownloadNotifier notifier;

    NotifierRelease(DownloadRequest request, DownloadNotifier notifier) {
      this.request = request;
      this.notifier = notifier;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadFinishedEvent event) {
      // Checks identity, so another request's finished event never releases this notifier.
      if (event.request == request) {
        EventBus.getDefault().unregister(notifier);
        EventBus.getDefault().unregister(this);
      }
    }
  }
}
