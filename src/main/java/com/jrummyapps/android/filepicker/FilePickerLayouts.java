/*
 * Holds the layout resource ids for the picker's list rows and for its sheet.
 */
package com.jrummyapps.android.filepicker;

import com.valdaza.apps.boot.animations.R;

public final class FilePickerLayouts {

  public static final int itemLayout = R.layout.filepicker_item;
  public static final int sheetLayout = R.layout.filepicker_sheet;

}
