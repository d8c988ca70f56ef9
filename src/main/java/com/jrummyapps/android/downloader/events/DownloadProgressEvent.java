/*
 * Pairs a request with one of its downloads for progress listeners; the event stores references,
 * so readers see the download's values as they are when read, not a snapshot taken at posting.
 */
package com.jrummyapps.android.downloader.events;

import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.downloader.DownloadRequest;

/**
 * Posted while a download is receiving data. The download carries its current progress, byte
 * counts and status.
 */
public class DownloadProgressEvent {

  public final DownloadRequest request;
  public final Download download;

  public DownloadProgressEvent(DownloadRequest request, Download download) {
    this.request = request;
    this.download = download;
  }

}
