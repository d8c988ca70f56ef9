/*
 * Starts the Downloader service with the resume_downloads extra set to true when the
 * boot-completed broadcast arrives; any other action is ignored.
 */
package com.jrummyapps.android.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the Downloader after boot so it resumes the downloads stored as running or waiting.
 * Downloader enables this receiver only while a request has a download to resume on boot.
 */
public class DownloadBootReceiver extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    // Checks the action, so other broadcasts that reach this receiver start nothing.
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      Intent service = new Intent(context, Downloader.class);
      service.putExtra("resume_downloads", true);
      context.startService(service);
    }
  }
}
