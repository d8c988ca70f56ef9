package com.jrummyapps.android.filepicker;

/**
 * Layout resource ids inflated by FilePickerSheetView and its list adapter.
 */
public final class FilePickerLayouts {

  public static final int itemLayout = 2131492950;
  public static final int sheetLayout = 2131492952;

}
