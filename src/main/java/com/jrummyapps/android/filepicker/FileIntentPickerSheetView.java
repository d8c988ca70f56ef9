/*
 * Declares a FrameLayout subclass with a protected no-argument constructor, a protected hook that
 * takes a sheet layout id, and an attach-to-window override.
 */
package com.jrummyapps.android.filepicker;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
public class FileIntentPickerSheetView extends FrameLayout {

  protected FileIntentPickerSheetView() {
    super(null);
  }

  protected void setSheetView(int sheetLayout) {
    throw null;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    throw null;
  }
  
}
