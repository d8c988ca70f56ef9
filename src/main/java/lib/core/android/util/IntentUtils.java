/*
 * Stateless helper that asks the PackageManager for another app's launcher intent and puts a
 * market link in its place when there is none.
 */
package lib.core.android.util;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import lib.core.android.app.AppContext;

/**
 * Builds intents for other apps.
 */
public final class IntentUtils {

  private IntentUtils() {
  }

  /**
   * The app's launch intent when it is installed, otherwise an intent that opens its details page
   * in the app market. Never null.
   */
  @NonNull public static Intent getLaunchIntent(String packageName) {
    Intent intent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent == null) {
      // If no installed app handles market links, starting this intent throws
      // ActivityNotFoundException.
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
      // Added so the intent can be started from a non-activity context such as the application
      // context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
}
