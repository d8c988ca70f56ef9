package com.valdaza.bootanimations.activities;

import android.content.Intent;
import android.net.Uri;

import com.valdaza.file.manager.picker.FilePickerDialog;

import java.io.File;

/** Closes the picker and converts the chosen GIF in the GIF to boot screen. */
class GifSelectedListener implements FilePickerDialog.OnFileSelectedListener {
	private final BootAnimationActivity activity;

	GifSelectedListener(BootAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFileSelected(File file) {
		if (activity.dialog != null)
			activity.dialog.dismiss();
		activity.startActivity(new Intent(activity, GifToBootActivity.class).setData(Uri.fromFile(file)));
	}
}
