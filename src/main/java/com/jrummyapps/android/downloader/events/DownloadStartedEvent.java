/*
 * Holds the request and the one of its downloads that is starting, both set once in the
 * constructor; listeners get the same objects the poster passed in.
 */
package com.jrummyapps.android.downloader.events;

import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.downloader.DownloadRequest;

/**
 * Posted when a request begins one of its downloads, before any data arrives.
 */
public class DownloadStartedEvent {

  public final DownloadRequest request;
  public final Download download;

  public DownloadStartedEvent(DownloadRequest request, Download download) {
    this.request = request;
    this.download = download;
  }

}
