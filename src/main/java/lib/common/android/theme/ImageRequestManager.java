/*
 * One instance with no fields answers every theme question from the application context's current
 * configuration and resources. getThemeMode is the single decision point, and the three style
 * getters branch on it. The colour getters instead rely on resource qualifiers to pick the light
 * or dark value.
 */
package lib.common.android.theme;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.valdaza.apps.boot.animations.R;

import lib.core.android.app.AppContext;
import lib.core.base.util.ColorUtils;

/**
 * The app's one theme configuration: light or dark mode, the theme colours and a theme style per
 * screen kind. Dark mode follows the system's night mode; colours and styles are the app's
 * resources (values-night holds the dark colours), read on every call so a mode change shows at
 * once.
 */
public class ImageRequestManager {

  /** The app's light or dark mode. */
  public enum ThemeMode {
    LIGHT,
    DARK
  }

  /**
   * Created eagerly. It holds no fields, so sharing it needs no locking.
   */
  private static final ImageRequestManager INSTANCE = new ImageRequestManager();

  public static ImageRequestManager getInstance() {
    return INSTANCE;
  }

  /** Whether the color's luminance (0 black to 1 white) reaches threshold. */
  public static boolean isTooLight(int color, double threshold) {
    return !ColorUtils.isDark(color, threshold);
  }

  private static Context context() {
    return AppContext.getContext();
  }

  private static int color(int id) {
    // ContextCompat.getColor goes through the application context's current resources, so the
    // configuration at call time decides which qualified value wins.
    return ContextCompat.getColor(context(), id);
  }

  public ThemeMode getThemeMode() {
    // The mask keeps only the night bits, so both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
    // give LIGHT.
    int night = context().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return night == Configuration.UI_MODE_NIGHT_YES ? ThemeMode.DARK : ThemeMode.LIGHT;
  }

  public int getPrimaryColor() {
    return color(R.color.radiant_primary);
  }

  public int getStatusBarColor() {
    return color(R.color.radiant_status_bar);
  }

  public int getAccentColor() {
    return color(R.color.radiant_accent);
  }

  public int getPrimaryTextColor() {
    return color(R.color.radiant_primary_text);
  }

  public int getSecondaryTextColor() {
    return color(R.color.radiant_secondary_text);
  }

  public int getIconColor() {
    return color(R.color.radiant_icon);
  }

  public int getCardBackgroundColor() {
    return color(R.color.radiant_card_background);
  }

  public int getBackgroundColor() {
    return color(R.color.radiant_background);
  }

  @StyleRes
  public int getActivityThemeResId() {
    // The style is picked from the mode at call time. An id a caller obtained earlier does not
    // change along with it.
    return getThemeMode() == ThemeMode.DARK ? R.style.Radiant_Dark : R.style.Radiant_Light;
  }

  @StyleRes
  public int getDrawerThemeResId() {
    return getThemeMode() == ThemeMode.DARK ? R.style.Radiant_Dark_Drawer : R.style.Radiant_Light_Drawer;
  }

  @StyleRes
  public int getTabThemeResId() {
    return getThemeMode() == ThemeMode.DARK ? R.style.Radiant_Dark_Tab : R.style.Radiant_Light_Tab;
  }
}
