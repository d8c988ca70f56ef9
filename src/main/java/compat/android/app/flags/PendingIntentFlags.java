/*
 * Adds FLAG_IMMUTABLE on Android 12 (API 31) and newer and passes the flags through unchanged on
 * older versions.
 */
package compat.android.app.flags;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent flags that Android 12 and newer accept: they require a mutability flag.
 */
public final class PendingIntentFlags {

  private PendingIntentFlags() {
  }

  /** Returns the flags with {@link PendingIntent#FLAG_IMMUTABLE} added on API 31 and newer. */
  public static int of(int flags) {
    // On API 31, FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
  }
}
