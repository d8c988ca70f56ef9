package com.jrummyapps.bootanimations.reboot;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import lib.common.android.theme.ImageRequestManager;
import common.lib.android.utils.KeyboardUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.valdaza.apps.boot.animations.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Simple dialog to prompt user to choose a filename for a boot animation install.
 */
public class FileNameDialog extends DialogFragment {

  /** The input for the new file name. */
  private EditText filenameInput;

  /**
   * Shows the 'Choose file name' dialog
   *
   * @param activity the activity used for showing dialog fragment
   * @param filename the default file name
   */
  public static void showFileNameDialog(Activity activity, String filename) {
    DialogFragment dialog = new FileNameDialog();
    Bundle args = new Bundle();
    args.putString("filename", filename);
    dialog.setArguments(args);
    dialog.show(activity.getFragmentManager(), "FileNameDialog");
  }

  /**
   * Validates the file name
   *
   * @param fileName the filename to test
   * @return true if the file name is valid
   */
  boolean isValidFileName(String fileName) {
    // A null or empty name is invalid. The caller trims the text first, so an all-space name also
    // counts as empty.
    if (TextUtils.isEmpty(fileName)) return false;
    // Any single occurrence of these characters rejects the name: path separators, control
    // characters, and characters that many file systems reserve.
    char[] invChars = {'/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':'};
    for (char character : fileName.toCharArray()) {
      for (char invChar : invChars) {
        if (character == invChar) return false;
      }
    }
    return true;
  }

  /**
   * Called when dialog is being created. Here we inflate the dialog view containing
   * a file name {@link EditText} and add a TextWatcher to handle valid name checks, etc.
   *
   * @return The file name dialog
   */
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = getActivity().getLayoutInflater().inflate(R.layout.bootani__dialog_filename, null);
    final TextInputLayout inputLayout = view.findViewById(R.id.textinputlayout);
    filenameInput = view.findViewById(R.id.edittext);

    // Falls back to "bootanimation.zip" when no name was passed. The name fills both the hint and
    // the text.
    String defaultFileName = getArguments().getString("filename", "bootanimation.zip");
    filenameInput.setHint(defaultFileName);
    filenameInput.setText(defaultFileName);

    filenameInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        // The instanceof check also covers getDialog() returning null before the dialog exists.
        // The text is set before this listener is added, so that initial text never triggers it.
        if (getDialog() instanceof AlertDialog) {
          Button positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
          String fileName = s.toString().trim();
          inputLayout.setError(null);
          // An empty name disables OK without an error. If OK is already disabled, an empty name
          // falls through to the next branch and shows the error message.
          if (fileName.length() == 0 && positiveButton.isEnabled()) {
            positiveButton.setEnabled(false);
          } else if (!isValidFileName(fileName)) {
            inputLayout.setError(getString(R.string.please_enter_valid_filename));
            positiveButton.setEnabled(false);
          } else {
            if (!positiveButton.isEnabled()) positiveButton.setEnabled(true);
          }
        }
      }
    });

    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.install_filename)
        .setView(view)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int i) {
            KeyboardUtils.hideKeyboard(filenameInput);
            // The trimmed name is posted. Subscribers receive it through EventBus, and this dialog
            // keeps no result.
            String installFileName = filenameInput.getText().toString().trim();
            EventBus.getDefault().post(new FileNameChosenEvent(installFileName));
          }
        })
        .create();
  }

  @Override public void onStart() {
    super.onStart();
    // Selects the whole default name so typing replaces it.
    filenameInput.setSelection(0, filenameInput.getText().length());

    ImageRequestManager tintManager = ImageRequestManager.getInstance();
    ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(tintManager.getSecondaryTextColor());
    ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(tintManager.getAccentColor());

    KeyboardUtils.showKeyboard(filenameInput);
  }

  public static final class FileNameChosenEvent {

    public final String filename;

    public FileNameChosenEvent(String filename) {
      this.filename = filename;
    }
  }
}
