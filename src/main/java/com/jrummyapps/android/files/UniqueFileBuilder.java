/*
 * Applies the same naming rule as FileNameBuilder behind a from() factory; each builder wraps one
 * FileNameBuilder, and build() returns whatever that finds at call time.
 */
package com.jrummyapps.android.files;

import java.io.File;

/**
 * Finds a file name that is not taken yet; the work is done by {@link FileNameBuilder}.
 */
public final class UniqueFileBuilder {

  private final FileNameBuilder builder;

  private UniqueFileBuilder(File file) {
    builder = FileNameBuilder.of(file);
  }

  public static UniqueFileBuilder from(File file) {
    return new UniqueFileBuilder(file);
  }

  public File build() {
    return builder.build();
  }
}
