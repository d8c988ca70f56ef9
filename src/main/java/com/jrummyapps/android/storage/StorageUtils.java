/*
 * Finds volume roots and compares absolute paths against them as strings. Primary storage comes
 * from Environment. The others come from cutting /Android/data/ off the app's per-volume files
 * directories, so every check asks the system afresh and no roots are cached. isRoot and isBelow
 * are kept apart, so a root never counts as below itself.
 */
package com.jrummyapps.android.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import lib.core.android.app.AppContext;

import java.io.File;

/**
 * Tells which storage volume a file is on. Primary storage is the shared external storage
 * (usually /storage/emulated/0); secondary and tertiary storage are the next removable volumes
 * (SD card, USB drive), as listed by Context.getExternalFilesDirs.
 */
public final class StorageUtils {

  private static final String APP_DIR = "/Android/data/";

  private StorageUtils() {
  }

  /** True when the file is the root of primary storage. */
  public static boolean isPrimaryStorage(File file) {
    return isRoot(file, getStorageRoot(0));
  }

  /** True when the file is the root of secondary storage. */
  public static boolean isSecondaryStorage(File file) {
    return isRoot(file, getStorageRoot(1));
  }

  /** True when the file is the root of tertiary storage. */
  public static boolean isTertiaryStorage(File file) {
    return isRoot(file, getStorageRoot(2));
  }

  /** True when the file is below the root of primary storage. */
  public static boolean isOnPrimaryStorage(File file) {
    return isBelow(file, getStorageRoot(0));
  }

  /** True when the file is below the root of secondary storage. */
  public static boolean isOnSecondaryStorage(File file) {
    return isBelow(file, getStorageRoot(1));
  }

  /** True when the file is below the root of tertiary storage. */
  public static boolean isOnTertiaryStorage(File file) {
    return isBelow(file, getStorageRoot(2));
  }

  /** True when the file is a storage root or lies below one. */
  public static boolean isOnExternalStorage(File file) {
    // Checks the first three volumes only; a fourth mounted volume is never reported.
    for (int i = 0; i < 3; i++) {
      File root = getStorageRoot(i);
      // A missing volume has a null root, which isRoot and isBelow treat as no match.
      if (isRoot(file, root) || isBelow(file, root)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The name the system gives the storage volume of this root (API 24 and later). Otherwise
   * primary storage is "Internal storage" and other volumes go by their directory name.
   */
  public static String getDisplayName(File root) {
    Context context = AppContext.getContext();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
      // getStorageVolume returns null for a path on no known volume, which drops to the fallback
      // below.
      StorageVolume volume = storageManager.getStorageVolume(root);
      if (volume != null) {
        return volume.getDescription(context);
      }
    }
    // In the fallback, for example, /storage/sdcard1 is shown as "sdcard1".
    return isPrimaryStorage(root) ? "Internal storage" : root.getName();
  }

  /**
   * True when this app can't write at the file's location: into the directory itself, or into the
   * directory holding the file (for example /system/media).
   */
  public static boolean isReadOnly(File file) {
    // A file that doesn't exist is not a directory, so its parent is checked; a missing parent
    // counts as read-only.
    File directory = file.isDirectory() ? file : file.getParentFile();
    return directory == null || !directory.canWrite();
  }

  /**
   * The root of the index-th storage volume (0 primary, 1 secondary, 2 tertiary), or null when there
   * is no such volume mounted.
   */
  private static File getStorageRoot(int index) {
    if (index == 0) {
      // Index 0 uses the Environment path, which is returned whether or not the volume is mounted.
      return Environment.getExternalStorageDirectory();
    }
    // Each entry is <volume root>/Android/data/<package>/files, or null for an unavailable volume.
    File[] appDirs = AppContext.getContext().getExternalFilesDirs(null);
    if (index >= appDirs.length || appDirs[index] == null) {
      return null;
    }
    String path = appDirs[index].getAbsolutePath();
    // For /storage/ABCD-1234/Android/data/pkg/files the cut gives /storage/ABCD-1234.
    int end = path.indexOf(APP_DIR);
    // A path without /Android/data/ gives null rather than a guessed root.
    return end == -1 ? null : new File(path.substring(0, end));
  }

  private static boolean isRoot(File file, File root) {
    // Paths are compared as written, without resolving links, so a symlinked alias of a root does
    // not match.
    return root != null && file.getAbsolutePath().equals(root.getAbsolutePath());
  }

  private static boolean isBelow(File file, File root) {
    // The trailing slash stops sibling prefixes from matching: /storage/emulated/01 is not below
    // /storage/emulated/0.
    return root != null && file.getAbsolutePath().startsWith(root.getAbsolutePath() + "/");
  }
}
