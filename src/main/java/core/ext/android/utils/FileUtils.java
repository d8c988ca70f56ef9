/*
 * Static helpers over java.io with no shared state. The name helpers work on strings only. The
 * checksum, write and delete helpers touch the file system and report failure by null, by
 * IOException or by false, in that order.
 */
package core.ext.android.utils;

import android.text.format.Formatter;

import lib.core.android.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers: names and extensions, checksums, sizes, writing and deleting.
 */
public final class FileUtils {

  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  private FileUtils() {
  }

  /**
   * The MD5 checksum of the file's content as 32 lower-case hex digits, or null when the file
   * can't be read.
   */
  public static String computeMd5(File file) {
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      // A missing MD5 provider is a platform problem, so it surfaces as an unchecked exception
      // rather than the null used for read failures.
      throw new IllegalStateException(e);
    }
    try (InputStream in = new FileInputStream(file)) {
      byte[] buffer = new byte[8192];
      int count;
      // Streams the file in 8 KB chunks, so memory use stays fixed for any file size. Only the
      // bytes actually read are hashed.
      while ((count = in.read(buffer)) != -1) {
        digest.update(buffer, 0, count);
      }
    } catch (IOException e) {
      return null;
    }
    byte[] hash = digest.digest();
    char[] hex = new char[hash.length * 2];
    for (int i = 0; i < hash.length; i++) {
      // The mask undoes sign extension. Byte 0xA3 is -93; shifting gives -6 and masking gives 10,
      // so the byte becomes "a" followed by "3".
      hex[i * 2] = HEX_DIGITS[(hash[i] >> 4) & 0xF];
      hex[i * 2 + 1] = HEX_DIGITS[hash[i] & 0xF];
    }
    return new String(hex);
  }

  /**
   * The part of the file name after the last dot, for example "png" for "001.png", or "" when the
   * name has no dot.
   */
  public static String getExtension(String filename) {
    int dot = filename.lastIndexOf('.');
    // Only the last dot counts: "archive.tar.gz" gives "gz", and a name ending in a dot gives an
    // empty extension.
    return dot == -1 ? "" : filename.substring(dot + 1);
  }

  /**
   * The file name up to its last dot, for example "anim" for "anim.gif", or the whole name when it
   * has no dot.
   */
  public static String getNameWithoutExtension(File file) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    // "archive.tar.gz" gives "archive.tar". A name that starts with a dot and has no other, such
    // as ".nomedia", gives an empty name.
    return dot == -1 ? name : name.substring(0, dot);
  }

  /**
   * A byte count as short display text, for example "1.5 MB".
   */
  public static String formatSize(long bytes) {
    return Formatter.formatFileSize(AppContext.getContext(), bytes);
  }

  /**
   * Opens the file for writing from the start, creating its missing parent directories first.
   */
  public static OutputStream openOutputStream(File file) throws IOException {
    File parent = file.getParentFile();
    // A null parent means a bare relative name that needs no directory. An existing directory
    // skips mkdirs, whose false return would otherwise be taken as failure.
    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
      throw new IOException("Cannot create directory " + parent);
    }
    // An existing file is truncated, not appended to.
    return new FileOutputStream(file);
  }

  /**
   * Replaces the file's content with the text, encoded as UTF-8.
   */
  public static void writeToFile(File file, String text) throws IOException {
    try (OutputStream out = openOutputStream(file)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
  }

  /**
   * Deletes the file, or the directory with everything in it.
   *
   * @return true if everything was deleted.
   */
  public static boolean deleteRecursively(File file) {
    boolean deleted = true;
    // listFiles gives null for a plain file or for a directory that can't be listed; either way
    // the loop is skipped.
    File[] children = file.isDirectory() ? file.listFiles() : null;
    if (children != null) {
      for (File child : children) {
        // The non-short-circuit &= keeps deleting the remaining children after one of them fails.
        deleted &= deleteRecursively(child);
      }
    }
    // The delete is tried first, so it runs even after a child failed. It then fails for the
    // non-empty directory, and the result is false.
    return file.delete() && deleted;
  }
}
