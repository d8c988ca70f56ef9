/*
 * Event holding one request, set in the constructor and never changed.
 */
package com.jrummyapps.android.downloader.events;

import com.jrummyapps.android.downloader.DownloadRequest;

/**
 * Posted once when a request has gone through all its downloads, whether they completed, failed or
 * were cancelled.
 */
public class DownloadFinishedEvent {

  /**
   * Held by reference, so readers see the same request object the poster passed in.
   */
  public final DownloadRequest request;

  public DownloadFinishedEvent(DownloadRequest request) {
    this.request = request;
  }

}
