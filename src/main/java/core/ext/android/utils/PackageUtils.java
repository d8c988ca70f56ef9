/*
 * Stateless wrappers around the application context's PackageManager. The lookup turns the
 * missing-package exception into false, and the switch changes one of this app's own components.
 */
package core.ext.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import lib.core.android.app.AppContext;

/**
 * Package queries and component switches through the app's {@link PackageManager}.
 */
public final class PackageUtils {

  private PackageUtils() {
  }

  /** True when a package of that name is installed on the device. */
  public static boolean isPackageInstalled(String packageName) {
    try {
      // Flags 0 asks for no extra details, because only whether the lookup throws matters.
      AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** Enables or disables one of this app's components (for example a receiver) without killing the app. */
  public static void setComponentEnabled(Class<?> component, boolean enabled) {
    Context context = AppContext.getContext();
    int state = enabled
        ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    // The system keeps the new state across restarts. DONT_KILL_APP stops the change from killing
    // this process.
    context.getPackageManager().setComponentEnabledSetting(
        new ComponentName(context, component), state, PackageManager.DONT_KILL_APP);
  }
}
