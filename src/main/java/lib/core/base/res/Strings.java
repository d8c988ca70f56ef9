/*
 * Aliases the app's drawer open and close string ids, and the class cannot be instantiated.
 */
package lib.core.base.res;

import com.valdaza.apps.boot.animations.R;

/**
 * Strings of the Radiant drawer activity.
 */
public final class Strings {

  public static final int drawer_open = R.string.radiant_drawer_open;
  public static final int drawer_close = R.string.radiant_drawer_close;

  private Strings() {
  }
}
