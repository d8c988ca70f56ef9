/*
 * Collects the string resource ids the downloader uses under short names, each bound to the
 * matching generated R.string value, so the package never names R.string itself.
 */
package com.jrummyapps.android.downloader;

import com.valdaza.apps.boot.animations.R;

/**
 * String resource ids shown by the downloader's notifications, dialog and status texts.
 */
public final class DownloaderStrings {

  public static final int status_unavailable = R.string.downloader_status_unavailable;
  public static final int remaining_time_short = R.string.downloader_remaining_time_short;
  public static final int download_complete = R.string.downloader_download_complete;
  public static final int download_done = R.string.downloader_download_done;
  public static final int download_error = R.string.downloader_download_error;
  public static final int downloading = R.string.downloader_downloading;
  public static final int downloading_count = R.string.downloader_downloading_count;
  public static final int download_default_title = R.string.downloader_download_default_title;
  /**
   * Text for the location cell while no location is known yet.
   */
  public static final int locationPending = R.string.downloader_location_pending;
  /**
   * Row labels for the manage dialog's table; each shares its name with the value cell id in
   * DownloaderIds.
   */
  public static final int name = R.string.downloader_name;
  public static final int filename = R.string.downloader_filename;
  public static final int url = R.string.downloader_url;
  public static final int host = R.string.downloader_host;
  public static final int location = R.string.downloader_location;
  public static final int status = R.string.downloader_status;
  public static final int size = R.string.downloader_size;
  public static final int title = R.string.downloader_title;
  /**
   * The dialog buttons: the negative one maps to the close string and the positive one to cancel
   * download, while positiveButtonDone maps to the open string.
   */
  public static final int negativeButton = R.string.downloader_close;
  public static final int positiveButton = R.string.downloader_cancel_download;
  public static final int positiveButtonDone = R.string.downloader_open;
  /**
   * Maps to the open failed string.
   */
  public static final int openFailed = R.string.downloader_open_failed;

}
