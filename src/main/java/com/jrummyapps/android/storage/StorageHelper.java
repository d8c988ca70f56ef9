/*
 * Gives callers outside the storage package one external-storage check, passed through to
 * StorageUtils as is.
 */
package com.jrummyapps.android.storage;

import java.io.File;

/**
 * Storage checks; the work is done by {@link StorageUtils}.
 */
public final class StorageHelper {

  private StorageHelper() {
  }

  /** True when the file is a storage root or lies below one. */
  public static boolean isOnExternalStorage(File file) {
    return StorageUtils.isOnExternalStorage(file);
  }
}
