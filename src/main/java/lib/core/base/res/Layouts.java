/*
 * Re-exports three of the app's generated layout ids under short names, each a direct alias of a
 * radiant_ layout.
 */
package lib.core.base.res;

import com.valdaza.apps.boot.animations.R;

/**
 * Layouts of the Radiant tab and drawer activities.
 */
public final class Layouts {

  public static final int tab_activity = R.layout.radiant_tab_activity;
  public static final int tab_toolbar = R.layout.radiant_tab_toolbar;
  public static final int drawer_activity = R.layout.radiant_drawer_activity;

  private Layouts() {
  }
}
