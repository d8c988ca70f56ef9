/*
 * Process-wide static holder. set stores the application context at startup and every helper reads
 * it back through getContext. The main-thread handler is created lazily on first use.
 */
package lib.core.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context for the whole process. The application sets it before any
 * activity, service or class initializer reads it.
 */
public final class AppContext {

  @SuppressLint("StaticFieldLeak")
  private static Context context;
  private static Handler handler;

  private AppContext() {
  }

  public static void set(Context context) {
    // Falls back to the given context when it has no application context yet, so set also works
    // when called early.
    AppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static Context getContext() {
    // Null until set has run.
    return context;
  }

  /** The handler of the main looper. */
  public static synchronized Handler getHandler() {
    if (handler == null) {
      // Created under the class lock, so every caller shares one handler on the main looper,
      // whichever thread asks first.
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }

  public static PackageInfo getPackageInfo() {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      // The app's own package is always installed, so a failed lookup is treated as a broken
      // state.
      throw new IllegalStateException(e);
    }
  }
}
