/*
 * Hosts a FilePickerSheetView in a PickerSheetDialog and reports the chosen file in three ways. It
 * posts a FileSelectedEvent tagged with the caller's event id, calls the host activity if it
 * implements FileChooseListener, and tells DismissListener hosts when the dialog closes without a
 * choice. show packs the start directory and event id into the arguments, which onCreateDialog and
 * onFileSelected read back.
 */
package com.jrummyapps.android.filepicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

import lib.common.android.theme.ImageRequestManager;

import com.jrummyapps.android.directorypicker.PickerSheetDialog;
import com.jrummyapps.android.files.LocalFile;

import org.greenrobot.eventbus.EventBus;

public class FilePickerDialog extends DialogFragment implements FilePickerSheetView.Listener {

  /**
   * Set before dismissing on a selection, so that onDismiss can tell a pick from a cancel.
   */
  private boolean fileSelected;

  public static void show(Activity activity, LocalFile startDirectory, int eventId) {
    DialogFragment dialog = new FilePickerDialog();
    Bundle args = new Bundle();
    args.putParcelable("directory", startDirectory);
    args.putInt("event_id", eventId);
    dialog.setArguments(args);
    FragmentManager manager = activity.getFragmentManager();
    dialog.show(manager, "FilePickerDialog");
  }

  @Override
  public void onFileSelected(LocalFile file) {
    fileSelected = true;
    // -1 is used when no event_id argument was given.
    int eid = getArguments().getInt("event_id", -1);
    EventBus.getDefault().post(new FileSelectedEvent(file, eid));
    if (getActivity() instanceof FileChooseListener) {
      ((FileChooseListener) getActivity()).onFileChosen(file);
    }
    dismiss();
  }

  @Override
  public void dismiss() {
    Dialog dialog = getDialog();
    // Sheet dialogs are closed through closeSheet; any other dialog type falls back to the
    // fragment's own dismissal.
    if (dialog instanceof PickerSheetDialog) {
      ((PickerSheetDialog) dialog).closeSheet();
    } else {
      super.dismiss();
    }
  }

  @Override
  public void onCancel() {
    dismiss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The light theme applies to any theme mode other than DARK.
    int theme = ImageRequestManager.getInstance().getThemeMode() != ImageRequestManager.ThemeMode.DARK
        ? FilePickerStyles.lightTheme
        : FilePickerStyles.darkTheme;

    LocalFile startDirectory = null;
    if (getArguments() != null && getArguments().containsKey("directory")) {
      startDirectory = getArguments().getParcelable("directory");
    }

    // A missing or nonexistent start directory falls back to the external storage root.
    if (startDirectory == null || !startDirectory.exists()) {
      startDirectory = new LocalFile(Environment.getExternalStorageDirectory());
    }

    FilePickerSheetView contentView = new FilePickerSheetView(getActivity(), this, startDirectory);

    PickerSheetDialog dialog = new PickerSheetDialog(getActivity(), theme);
    dialog.setContentView(contentView);
    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Only a dismissal without a selection reaches the DismissListener, because a selection has
    // already been reported in the other ways.
    if (!fileSelected && getActivity() instanceof DismissListener) {
      ((DismissListener) getActivity()).onDismissed();
    }
    super.onDismiss(dialog);
  }

  public static class FileSelectedEvent {

    public final LocalFile file;
    public final int eventId;

    /**
     * The constructor is private, so only this dialog creates these events.
     */
    private FileSelectedEvent(LocalFile file, int eventId) {
      this.file = file;
      this.eventId = eventId;
    }

  }

  public interface FileChooseListener {
    void onFileChosen(LocalFile file);
  }

  public interface DismissListener {
    void onDismissed();
  }

}
