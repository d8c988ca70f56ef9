/*
 * Searches the $PATH directories in order for an entry with the given name. It falls back to the
 * bare name when nothing matches or PATH is unset.
 */
package lib.common.android.util;

import java.io.File;

/**
 * Resolves binary names to paths.
 */
public final class PathHelper {

  private PathHelper() {
  }

  /**
   * Returns the absolute path of the first file called {@code name} in a directory on $PATH (for
   * example "toybox" gives "/system/bin/toybox"), or {@code name} unchanged when none is found.
   */
  public static String normalize(String name) {
    String path = System.getenv("PATH");
    if (path != null) {
      for (String dir : path.split(":")) {
        File file = new File(dir, name);
        // Any existing entry matches, including a directory or a file that isn't executable; the
        // first directory in PATH order wins.
        if (file.exists()) {
          return file.getAbsolutePath();
        }
      }
    }
    return name;
  }
}
