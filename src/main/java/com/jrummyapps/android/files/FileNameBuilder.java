/*
 * Probes the file system with exists() to pick a destination; nothing is created, so the caller
 * creates the file itself.
 */
package com.jrummyapps.android.files;

import core.ext.android.utils.FileUtils;

import java.io.File;

/**
 * Finds a file name that is not taken yet. If the wanted file exists, the first free
 * "name (n).ext" beside it is used, counting n from 1; for example "anim.zip" becomes
 * "anim (1).zip".
 */
public final class FileNameBuilder {

  private final File file;

  private FileNameBuilder(File file) {
    this.file = file;
  }

  public static FileNameBuilder of(File file) {
    return new FileNameBuilder(file);
  }

  /**
   * Returns the wanted file when nothing exists there, otherwise the first free numbered name in
   * the same directory.
   */
  public File build() {
    if (!file.exists()) {
      return file;
    }
    File parent = file.getParentFile();
    String baseName = FileUtils.getNameWithoutExtension(file);
    String extension = FileUtils.getExtension(file.getName());
    // Without an extension no dot is added, so "README" becomes "README (1)".
    String suffix = extension.isEmpty() ? "" : "." + extension;
    // Counts up until a name is free; for example, with anim.zip and anim (1).zip present, n=1 is
    // taken and anim (2).zip is returned.
    for (int n = 1; ; n++) {
      File candidate = new File(parent, baseName + " (" + n + ")" + suffix);
      if (!candidate.exists()) {
        return candidate;
      }
    }
  }
}
