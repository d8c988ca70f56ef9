/*
 * Created once per activity with a style id and driven from that activity's lifecycle methods.
 * Only onCreate acts, and it must run before the content view is inflated for the style to take
 * effect. The other hooks return at once.
 */
package lib.common.android.theme.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.StyleRes;

import lib.common.android.theme.ImageRequestManager;

/**
 * Themes a Radiant activity: its base classes forward their lifecycle here, and onCreate applies
 * the activity's theme style before the window is set up. The colours come from the theme style
 * and the app's resources, so the other steps have nothing to add.
 */
public class ActivityDelegate {

  private final Activity activity;
  @StyleRes private final int themeResId;

  private ActivityDelegate(Activity activity, @StyleRes int themeResId) {
    this.activity = activity;
    this.themeResId = themeResId;
  }

  public static ActivityDelegate create(Activity activity, ImageRequestManager config, @StyleRes int themeResId) {
    // The config argument is not kept. The caller chooses the style, for example from
    // getActivityThemeResId.
    return new ActivityDelegate(activity, themeResId);
  }

  /** The base context the activity attaches; resources are wrapped by the activity itself. */
  public Context wrapContext(Context base) {
    // Returned as is, so the activity attaches the unwrapped context.
    return base;
  }

  public void onCreate(Bundle savedInstanceState) {
    // Zero means no style was given, so the theme the activity already has stays.
    if (themeResId != 0) {
      activity.setTheme(themeResId);
    }
  }

  public void onCreateOptionsMenu(Menu menu) {
  }

  public void onPostCreate(Bundle savedInstanceState) {
  }

  public void onResume() {
  }

  public void onStart() {
  }
}
