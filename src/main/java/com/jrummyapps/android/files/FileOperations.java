/*
 * Moves directory trees by trying a cheap rename first and falling back to a recursive copy
 * followed by deleting the source; makeDirectory is a thin wrapper over File.mkdirs.
 */
package com.jrummyapps.android.files;

import core.ext.android.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Directory operations: creating a directory with its parents and moving a directory tree.
 */
public final class FileOperations {

  private FileOperations() {
  }

  /**
   * Creates the directory and any missing parents. Returns true if it was created.
   */
  public static boolean makeDirectory(File directory) {
    // mkdirs returns false when the directory already exists, so false does not always mean
    // failure.
    return directory.mkdirs();
  }

  /**
   * Moves the source directory to the destination path, creating the destination's parents. A
   * plain rename is tried first; when that fails (another file system, or an existing destination)
   * the tree is copied into the destination and the source is deleted. Does disk work, so call it
   * off the main thread.
   *
   * @return true if everything was moved.
   */
  public static boolean moveDirectory(File source, File destination) {
    File parent = destination.getParentFile();
    if (parent != null) {
      // The result is ignored; if the parents can't be made, the rename and the copy fail on their
      // own.
      parent.mkdirs();
    }
    if (source.renameTo(destination)) {
      return true;
    }
    // On copy failure the source is left in place, while whatever was copied so far stays in the
    // destination.
    try {
      copyDirectory(source, destination);
    } catch (IOException e) {
      return false;
    }
    // The source is deleted only after the whole tree was copied, so the result is false if that
    // delete fails even though the destination is complete.
    return FileUtils.deleteRecursively(source);
  }

  private static void copyDirectory(File source, File destination) throws IOException {
    File[] children = source.listFiles();
    // listFiles gives null for a non-directory or an unreadable directory, which aborts the whole
    // move.
    if (children == null) {
      throw new IOException("Cannot list " + source);
    }
    // An existing destination directory is merged into, not cleared first.
    if (!destination.isDirectory() && !destination.mkdirs()) {
      throw new IOException("Cannot create " + destination);
    }
    for (File child : children) {
      File target = new File(destination, child.getName());
      if (child.isDirectory()) {
        copyDirectory(child, target);
      } else {
        copyFile(child, target);
      }
    }
  }

  private static void copyFile(File source, File destination) throws IOException {
    try (InputStream in = new FileInputStream(source);
         OutputStream out = FileUtils.openOutputStream(destination)) {
      // Copies in 8 KiB chunks; both streams close through try-with-resources even when a read or
      // write throws.
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
    }
  }
}
