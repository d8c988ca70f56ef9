/*
 * Stand-in for the SafeDK instrumentation hook (not available here): the called member only; it has
 * nothing to instrument, so it does nothing.
 */
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {

  private DexBridge() {
  }

  public static void appClassOnCreateBefore(Application application) {
  }
}
