/*
 * One static helper for cleanup paths, where a close error is swallowed so it can't replace a
 * result or an exception already under way.
 */
package core.ext.android.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

  private IoUtils() {
  }

  /**
   * Closes the stream and ignores any error; a null stream is skipped.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        // Only IOException is caught; a runtime exception from close still propagates.
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }
}
