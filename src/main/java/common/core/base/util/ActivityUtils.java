/*
 * Prepares the window of an activity that only hosts a dialog.
 */
package common.core.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Activity window set-up.
 */
public final class ActivityUtils {

  private ActivityUtils() {
  }

  /**
   * Prepares the window of an activity that shows no UI of its own and only hosts a dialog: no
   * title bar and a transparent background. Call after super.onCreate, before any content is set.
   */
  public static void setup(Activity activity) {
    // requestWindowFeature throws once content has been added, which is why the call order stated
    // above matters.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }
}
