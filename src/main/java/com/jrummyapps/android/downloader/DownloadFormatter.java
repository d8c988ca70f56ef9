/*
 * Formats a download's sizes through FileUtils.formatSize joined by " / ", and its time left
 * through DateUtils.formatElapsedTime.
 */
package com.jrummyapps.android.downloader;

import android.text.format.DateUtils;

import core.ext.android.utils.FileUtils;

/**
 * Texts for a running download: "3.2 MB / 10 MB" and the time left, e.g. "1:05".
 */
final class DownloadFormatter {

  private DownloadFormatter() {
  }

  static String formatProgress(long downloadedBytes, long totalBytes) {
    return FileUtils.formatSize(downloadedBytes) + " / " + FileUtils.formatSize(totalBytes);
  }

  static String formatRemainingTime(long millis) {
    // Integer division drops the fraction: 65 900 ms becomes 65 s before formatting.
    return DateUtils.formatElapsedTime(millis / 1000);
  }
}
