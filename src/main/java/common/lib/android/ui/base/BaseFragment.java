/*
 * Gives platform fragments a typed view lookup and a theme accessor that reads colours from the
 * shared ImageRequestManager instance.
 */
package common.lib.android.ui.base;

import android.app.Fragment;
import android.view.View;

import androidx.annotation.IdRes;

import lib.common.android.theme.ImageRequestManager;

/**
 * Base of the app's platform fragments: finds views in the fragment's view and gives the app's
 * theme colours.
 */
public class BaseFragment extends Fragment {

  public <T extends View> T findView(@IdRes int id) {
    // getView is null before onCreateView returns and after the view is destroyed, so call this
    // only while the view exists; the result type is inferred from the caller.
    return getView().findViewById(id);
  }

  public AppTheme appTheme() {
    // Each call wraps the current shared instance, so colours are read when asked for.
    return new AppTheme(ImageRequestManager.getInstance());
  }

  /** The theme colours of the app's theme configuration. */
  public static class AppTheme {

    private final ImageRequestManager config;

    AppTheme(ImageRequestManager config) {
      this.config = config;
    }

    public int accentColor() {
      return config.getAccentColor();
    }

    public int cardBackgroundColor() {
      return config.getCardBackgroundColor();
    }

    public int iconColor() {
      return config.getIconColor();
    }

    public int backgroundColor() {
      return config.getBackgroundColor();
    }
  }
}
