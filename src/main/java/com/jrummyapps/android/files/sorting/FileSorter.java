/*
 * Sorts in two layers: an optional split that puts directories first, then the chosen order inside
 * each group. The order is picked from the type once, before sorting starts.
 */
package com.jrummyapps.android.files.sorting;

import com.jrummyapps.android.files.LocalFile;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts file listings in place.
 */
public final class FileSorter {

  /** Sort type: by file name, ignoring case. */
  public static final int SORT_BY_NAME = 0;

  private FileSorter() {
  }

  /**
   * @param files the list to sort in place.
   * @param type the sort type; only {@link #SORT_BY_NAME} exists.
   * @param directoriesFirst true to put all directories before the files.
   */
  public static void sort(List<LocalFile> files, int type, final boolean directoriesFirst) {
    final Comparator<LocalFile> order;
    switch (type) {
      case SORT_BY_NAME:
        order = new Comparator<LocalFile>() {
          @Override
          public int compare(LocalFile a, LocalFile b) {
            // Compares the name field only, so equal names in different directories tie and keep
            // their relative order, as Collections.sort is stable.
            return String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name);
          }
        };
        break;
      default:
        // An unknown type fails before the list is touched.
        throw new IllegalArgumentException("Unknown sort type " + type);
    }
    Collections.sort(files, new Comparator<LocalFile>() {
      @Override
      public int compare(LocalFile a, LocalFile b) {
        if (directoriesFirst) {
          boolean aDirectory = a.isDirectory();
          if (aDirectory != b.isDirectory()) {
            // With directoriesFirst, for example, [b.txt, A/, a.txt] becomes [A/, a.txt, b.txt].
            return aDirectory ? -1 : 1;
          }
        }
        return order.compare(a, b);
      }
    });
  }
}
