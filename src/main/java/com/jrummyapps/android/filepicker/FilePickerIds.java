/*
 * Gives the file picker short names for view ids from the app's generated R.id.
 */
package com.jrummyapps.android.filepicker;

import com.valdaza.apps.boot.animations.R;

/**
 * View ids looked up in the file picker's sheet and row layouts.
 */
public final class FilePickerIds {

  public static final int text = R.id.filepicker_text;
  public static final int icon = R.id.filepicker_icon;
  /**
   * The three buttons of the sheet: up, cancel and select.
   */
  public static final int upButton = R.id.filepicker_up;
  public static final int cancelButton = R.id.filepicker_cancel;
  public static final int selectButton = R.id.filepicker_select;

}
