/*
 * Shows a short toast from a string resource through AppContext, so no activity is needed;
 * AppContext must already be set.
 */
package app.common.core.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import lib.core.android.app.AppContext;

/**
 * Short toasts shown through the application context. Call on the main thread.
 */
public final class ToastUtils {

  private ToastUtils() {
  }

  public static void show(@StringRes int resId) {
    Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT).show();
  }
}
