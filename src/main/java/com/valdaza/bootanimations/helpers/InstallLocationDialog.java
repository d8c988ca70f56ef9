/*
 * show() inflates the form, fills both fields from BootAnimationHelper.getInstallFile() so they
 * start at the current location, and opens a dialog with this object as the OK handler. onClick
 * then writes the trimmed text of each field under one of the two install keys; cancel writes
 * nothing. The EditText fields are assigned in show(), so onClick relies on show() having run
 * first.
 */
package com.valdaza.bootanimations.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.valdaza.apps.boot.animations.R;
import com.valdaza.bootanimations.Strings;
import com.valdaza.file.manager.util.DisplayUtils;

import core.ext.android.prefs.PreferenceManager;

/**
 * Asks for the directory and file name a boot animation is installed as, and stores them in the
 * current app's install settings, which BootAnimationHelper.getInstallFile() reads.
 */
public class InstallLocationDialog implements DialogInterface.OnClickListener {
	private final Context context;
	private EditText directory;
	private EditText filename;

	public InstallLocationDialog(Context context) {
		this.context = context;
	}

	public void show() {
		View view = LayoutInflater.from(context).inflate(R.layout.old_install_location, null);
		directory = (EditText) view.findViewById(R.id.old_install_directory);
		filename = (EditText) view.findViewById(R.id.old_install_filename);
		LocalFile installFile = BootAnimationHelper.getInstallFile();
		// The install file splits into its folder and its last part, e.g. /a/b/anim.zip fills the
		// fields with /a/b and anim.zip.
		directory.setText(installFile.getParent());
		filename.setText(installFile.getName());
		new AlertDialog.Builder(context, DisplayUtils.getDialogTheme()).setTitle(Strings.install_location)
				.setView(view).setNegativeButton(Strings.cancel, null)
				.setPositiveButton(Strings.ok, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// trim() drops spaces at either end, so " /data " is stored as "/data".
		PreferenceManager.getDefault().putString("bootanimation_install_directory",
				directory.getText().toString().trim());
		PreferenceManager.getDefault().putString("bootanimation_install_filename",
				filename.getText().toString().trim());
	}
}
