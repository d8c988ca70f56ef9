/*
 * Answers from the running API level alone, with no context or state, so it can be called early
 * and from any thread.
 */
package core.ext.android.platform;

import android.os.Build;

/**
 * Tells whether the platform rules out the CyanogenMod theme install method.
 */
public final class PlatformCheck {

  private PlatformCheck() {
  }

  /**
   * True on Android 7.0 (API 24) and newer. That method hands the theme APK to the installer as a
   * file:// Uri, which the platform refuses to pass to other apps from API 24 on
   * (FileUriExposedException), and the CyanogenMod theme engine itself ended with Android 6.
   */
  public static boolean isRestricted() {
    // VERSION_CODES.N is API 24, so API 23 gives false and API 24 and above give true.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
