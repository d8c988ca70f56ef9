/*
 * Checks the file system only: each $PATH directory is looked at for an su entry, and no shell is
 * started.
 */
package lib.common.core.root;

import java.io.File;

/**
 * Root access checks.
 */
public final class RootUtils {

  private RootUtils() {
  }

  /**
   * True when an {@code su} binary is in a directory on $PATH. Cheap enough for the main thread:
   * it runs no process and does not ask for root.
   */
  public static boolean isRootAvailable() {
    String path = System.getenv("PATH");
    if (path == null) {
      return false;
    }
    for (String dir : path.split(":")) {
      // Checks presence only; the binary's permissions and whether root would be granted are not
      // checked.
      if (new File(dir, "su").exists()) {
        return true;
      }
    }
    return false;
  }
}
