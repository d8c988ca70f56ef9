/*
 * show() only starts BackupsActivity from the given context, so callers of the old dialog land on
 * the current backups screen.
 */
package com.valdaza.bootanimations.helpers;

import android.content.Context;
import android.content.Intent;

import com.jrummyapps.bootanimations.activities.BackupsActivity;

/** The old backup manager, handed on to the current app's backups screen. */
public class BackupManagerDialog {
	private final Context context;

	public BackupManagerDialog(Context context) {
		this.context = context;
	}

	public void show() {
		context.startActivity(new Intent(context, BackupsActivity.class));
	}
}
