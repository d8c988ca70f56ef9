/*
 * Holds constants copied from the app's generated R.id, giving the downloader package short names
 * for the views it finds.
 */
package com.jrummyapps.android.downloader;

import com.valdaza.apps.boot.animations.R;

/**
 * View ids of ManageDownloadDialog: the progress bar and table of its layout, and the value cells
 * of the table rows it adds at run time.
 */
public final class DownloaderIds {

  public static final int progress = R.id.downloader_progress;
  public static final int table = R.id.downloader_table;
  /**
   * The row value cells share their names with the label strings in DownloaderStrings.
   */
  public static final int name = R.id.downloader_name;
  public static final int filename = R.id.downloader_filename;
  public static final int url = R.id.downloader_url;
  public static final int host = R.id.downloader_host;
  public static final int location = R.id.downloader_location;
  public static final int status = R.id.downloader_status;
  public static final int size = R.id.downloader_size;

}
