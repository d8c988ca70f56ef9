/*
 * Shows or hides the soft keyboard through the input method service of the field's context.
 */
package common.lib.android.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public final class KeyboardUtils {

  private KeyboardUtils() {
  }

  public static void hideKeyboard(EditText editText) {
    InputMethodManager imm =
        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The field's window token selects the window whose keyboard is hidden.
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * Focuses the field and shows the keyboard for it. Posted to the field's queue, so it also works
   * while the window holding it (such as a starting dialog) is not focused yet.
   */
  public static void showKeyboard(final EditText editText) {
    editText.post(new Runnable() {
      @Override public void run() {
        // Focus comes first because the input method shows the keyboard only for the focused view.
        editText.requestFocus();
        InputMethodManager imm =
            (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
      }
    });
  }
}
