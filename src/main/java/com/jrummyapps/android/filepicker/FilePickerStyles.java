/*
 * Holds the light and dark picker theme ids that FilePickerDialog chooses between.
 */
package com.jrummyapps.android.filepicker;

import com.valdaza.apps.boot.animations.R;

public final class FilePickerStyles {

  public static final int lightTheme = R.style.FilePicker_Light;
  public static final int darkTheme = R.style.FilePicker_Dark;

}
