package com.jrummyapps.android.filepicker;

/**
 * Themes for PickerSheetDialog, chosen by FilePickerDialog from the app's light or dark theme.
 */
public final class FilePickerStyles {

  public static final int lightTheme = 2131886395;
  public static final int darkTheme = 2131886407;

}
