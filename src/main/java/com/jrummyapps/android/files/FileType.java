/*
 * Classifies a file by its extension with a linear scan over every type's list; BITMAP is the only
 * type.
 */
package com.jrummyapps.android.files;

/**
 * Kinds of files, told apart by their extension.
 */
public enum FileType {

  /** Images that BitmapFactory decodes. */
  BITMAP("bmp", "gif", "jpeg", "jpg", "png", "webp");

  private final String[] extensions;

  FileType(String... extensions) {
    this.extensions = extensions;
  }

  /**
   * Matches the extension (without the dot) ignoring case, or returns null when no type has it.
   */
  public static FileType fromExtension(String extension) {
    // Returns the first type whose list holds the extension; a null extension matches nothing
    // because equalsIgnoreCase(null) is false.
    for (FileType type : values()) {
      for (String ext : type.extensions) {
        if (ext.equalsIgnoreCase(extension)) {
          return type;
        }
      }
    }
    return null;
  }
}
