/*
 * Reports display size and converts dp to pixels, reading every value fresh from the application
 * context on each call, so nothing is cached and a density or display change shows up on the next
 * call. Width and height are normalized to portrait by taking the shorter and the longer side.
 */
package lib.core.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import lib.core.android.app.AppContext;

/**
 * Screen size and density conversions, read from the application context's display.
 */
public final class ScreenUtils {

  private ScreenUtils() {
  }

  /** Converts density-independent pixels to whole pixels, rounded. */
  public static int dpToPx(float dp) {
    // At density 2.625, 16 dp gives 42.0, which rounds to 42.
    return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
  }

  /** The screen width in pixels, taken in portrait (the shorter side). */
  public static int getWidth() {
    DisplayMetrics metrics = getRealMetrics();
    // A landscape reading of 2340 by 1080 still yields 1080, so callers get the same width in
    // either orientation.
    return Math.min(metrics.widthPixels, metrics.heightPixels);
  }

  /** The screen height in pixels, taken in portrait (the longer side). */
  public static int getHeight() {
    DisplayMetrics metrics = getRealMetrics();
    return Math.max(metrics.widthPixels, metrics.heightPixels);
  }

  /** The full display size, system bars included, as a boot animation covers the whole screen. */
  private static DisplayMetrics getRealMetrics() {
    WindowManager windowManager =
        (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getRealMetrics(metrics);
    return metrics;
  }
}
