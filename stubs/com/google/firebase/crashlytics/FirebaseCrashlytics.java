/*
 * Stand-in for Firebase Crashlytics (not served here): the called members only. There is no
 * crash-report backend, so keys and non-fatal exceptions go to logcat.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

  private static final String TAG = "Crashlytics";
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  /**
   * Only logs it, unlike Crashlytics, which queues a non-fatal report for upload.
   */
  public void recordException(Throwable throwable) {
    Log.w(TAG, "non-fatal", throwable);
  }

  public void setCustomKey(String key, String value) {
    Log.d(TAG, key + "=" + value);
  }

  public void setCustomKey(String key, int value) {
    Log.d(TAG, key + "=" + value);
  }
}
