/*
 * Wraps a picker sheet view in a picker dialog. create builds the dialog with the sheet rooted at
 * external storage, and the sheet then calls back here: a chosen file goes to the file listener,
 * and the sheet's cancel closes the dialog. create reads the cancel listener once, so set it
 * before calling create.
 */
package com.valdaza.file.manager.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.jrummyapps.android.directorypicker.PickerSheetDialog;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.filepicker.FilePickerSheetView;
import com.jrummyapps.android.filepicker.FilePickerStyles;

import java.io.File;

/**
 * The old file picker, handed on to the current one: its sheet view in a picker dialog, the chosen
 * file passed to the listener.
 */
public class FilePickerDialog implements FilePickerSheetView.Listener {
	/** Told of the chosen file. */
	public interface OnFileSelectedListener {
		void onFileSelected(File file);
	}

	private final Context context;
	/**
	 * Optional; when it is null, a chosen file is dropped.
	 */
	private OnFileSelectedListener fileListener;
	private DialogInterface.OnCancelListener cancelListener;
	/**
	 * Set only by create; onCancel depends on it.
	 */
	private PickerSheetDialog dialog;

	public FilePickerDialog(Context context) {
		this.context = context;
	}

	public void setOnFileSelectedListener(OnFileSelectedListener listener) {
		fileListener = listener;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
	}

	/** Builds the picker dialog; the theme argument 0 takes the picker's light theme. */
	public Dialog create(int theme) {
		dialog = new PickerSheetDialog(context, theme != 0 ? theme : FilePickerStyles.lightTheme);
		dialog.setContentView(new FilePickerSheetView(context, this,
				new LocalFile(Environment.getExternalStorageDirectory())));
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	@Override
	public void onFileSelected(LocalFile file) {
		// LocalFile is passed on as the plain File the listener takes.
		if (fileListener != null)
			fileListener.onFileSelected(file);
	}

	@Override
	public void onCancel() {
		// The sheet's cancel runs the dialog's cancel, which also reaches the cancel listener that
		// create set.
		dialog.cancel();
	}
}
