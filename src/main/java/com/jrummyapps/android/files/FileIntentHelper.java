/*
 * Turns an incoming Intent into a LocalFile, preferring a parceled file over the data URI.
 */
package com.jrummyapps.android.files;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads the file an Intent was started for.
 */
public final class FileIntentHelper {

  private static final String EXTRA_FILE = "com.jrummyapps.FILE";

  private FileIntentHelper() {
  }

  /**
   * Returns the LocalFile put in the "com.jrummyapps.FILE" extra, or else a file for the path of the
   * intent's data URI, or null when the intent carries neither.
   */
  public static LocalFile getFile(Intent intent) {
    LocalFile file = intent.getParcelableExtra(EXTRA_FILE);
    if (file == null) {
      Uri data = intent.getData();
      // A URI without a path, such as an opaque one, gives null.
      if (data != null && data.getPath() != null) {
        file = new LocalFile(data.getPath());
      }
    }
    return file;
  }
}
