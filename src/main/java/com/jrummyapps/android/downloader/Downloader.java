/*
 * Android service that runs download requests and restores unfinished ones. Each request from a
 * start Intent is added to the static activeRequests list and handed to a new DownloadThread. A
 * DownloadFinishedEvent removes it, and once the list empties the service disables the boot
 * receiver and stops. A "resume_downloads" start instead loads stored downloads on a background
 * task and re-enqueues those to resume, each coming back through onStartCommand as its own
 * request.
 */
package com.jrummyapps.android.downloader;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.jrummyapps.android.downloader.events.DownloadFinishedEvent;

import core.ext.android.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Downloader extends Service {

  static final ArrayList<DownloadRequest> activeRequests = new ArrayList<>();

  /**
   * Gets the current Download of the request with the given id
   *
   * @param requestId the request id
   * @return the current Download of the matching request or null if there is none
   */
  public static Download getDownload(int requestId) {
    // Linear search by request id; finished requests are removed from the list, so their ids
    // return null.
    for (DownloadRequest request : activeRequests) {
      if (request.id == requestId) {
        return request.getCurrentDownload();
      }
    }
    return null;
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public void onCreate() {
    super.onCreate();
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky restart can deliver a null Intent; the service stays sticky only while requests
    // remain.
    if (intent == null || intent.getExtras() == null) {
      Log.d("Downloader", "Intent bundle is null. Did the application crash?");
      return (activeRequests.isEmpty() ? Service.START_NOT_STICKY : Service.START_STICKY);
    }

    Bundle bundle = intent.getExtras();
    if (bundle.containsKey("resume_downloads")) {
      new LoadDownloadsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else if (bundle.containsKey("request")) {
      DownloadRequest request = intent.getExtras().getParcelable("request");
      if (request != null) {
        activeRequests.add(request);
        // Lets resumable downloads continue after a reboot; the receiver is disabled again once
        // the list empties.
        if (request.hasResumableDownload()) {
          PackageUtils.setComponentEnabled(DownloadBootReceiver.class, true);
        }
        new DownloadThread(request, this).start();
      }
    }
    return Service.START_STICKY;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadFinishedEvent event) {
    // ArrayList.remove uses equals, which DownloadRequest does not override, so only the same
    // instance that was added is removed.
    activeRequests.remove(event.request);
    if (activeRequests.isEmpty()) {
      PackageUtils.setComponentEnabled(DownloadBootReceiver.class, false);
      stopSelf();
    }
  }

  final class LoadDownloadsTask extends AsyncTask<Void, Void, List<Download>> {
    @Override protected List<Download> doInBackground(Void... params) {
      List<Download> downloads =
          ((DownloadTable) DownloadDatabase.instance.getTable("downloads")).getDownloads();
      // Keep only the downloads that should be resumed
      Iterator<Download> it = downloads.iterator();
      while (it.hasNext()) {
        Download download = it.next();
        // && binds tighter than ||, so this keeps running downloads that resume on boot plus every
        // paused download, whatever its resumeOnBoot flag.
        if (!(download.resumeOnBoot && download.status == DownloadManager.STATUS_RUNNING || download.status == DownloadManager.STATUS_PAUSED)) {
          it.remove();
        }
      }
      return downloads;
    }

    @Override protected void onPostExecute(List<Download> downloads) {
      // With nothing to resume, the service stops unless another request is already running.
      if (downloads.isEmpty()) {
        if (activeRequests.isEmpty()) {
          stopSelf();
        }
        return;
      }

      // Each stored download becomes a single-download request with its saved visibility and a new
      // request id.
      for (Download download : downloads) {
        download.toRequestBuilder()
            .setVisibility(download.notificationVisibility)
            .enqueue(Downloader.this);
      }
    }
  }
}
