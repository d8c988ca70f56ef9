/*
 * Gives the app's generated view ids fixed names in this package, so code here refers to these
 * constants rather than to the app's R class.
 */
package lib.core.base.res;

import com.valdaza.apps.boot.animations.R;

/**
 * View ids the Radiant tab and drawer activities look up.
 */
public final class Ids {

  /** The same pager id as the main screen's own layout. */
  public static final int view_pager = R.id.pager;
  public static final int tab_bar_view = R.id.radiant_tab_bar_view;
  public static final int drawer_layout = R.id.radiant_drawer_layout;
  public static final int toolbar = R.id.radiant_toolbar;

  private Ids() {
  }
}
