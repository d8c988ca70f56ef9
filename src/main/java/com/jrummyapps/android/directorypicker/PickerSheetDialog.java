/*
 * onStart pins the window to the bottom at full width and content height each time the dialog
 * starts. closeSheet moves the decor view down by its own height over 200 ms and dismisses the
 * dialog only when that animation ends.
 */
package com.jrummyapps.android.directorypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog shown as a sheet along the bottom of the screen. closeSheet slides it down and then
 * dismisses it.
 */
public class PickerSheetDialog extends Dialog {

  public PickerSheetDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public void closeSheet() {
    View sheet = getWindow().getDecorView();
    // Moving down by its own height takes the bottom-anchored sheet fully off screen before
    // dismiss runs.
    sheet.animate().translationY(sheet.getHeight()).setDuration(200).withEndAction(new Runnable() {
      @Override
      public void run() {
        dismiss();
      }
    }).start();
  }

}
