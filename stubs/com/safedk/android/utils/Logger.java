/*
 * Stand-in for the SafeDK instrumentation logger (not available here): only the called member,
 * writing to logcat.
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

  private Logger() {
  }

  public static void d(String message) {
    Log.d("SafeDK", message);
  }
}
