/*
 * Shows a confirmation dialog for a script item. On confirm, a new background thread runs the
 * script with sh in a root shell, then posts to the main thread to show the output lines in a
 * second dialog. The same object is the positive button's listener, so the item it was built with
 * is the one that runs.
 */
package com.valdaza.file.manager.action.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valdaza.apps.boot.animations.R;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.util.DisplayUtils;

import lib.common.android.shell.CommandResult;
import lib.common.android.shell.Shell;

/** Asks whether to run a script as root, runs it in the root shell and shows what it printed. */
public class ScriptDialog implements DialogInterface.OnClickListener {
	private final Context context;
	private final FileItem item;

	public ScriptDialog(Context context, FileItem item) {
		this.context = context;
		this.item = item;
	}

	public void show() {
		new AlertDialog.Builder(context, DisplayUtils.getDialogTheme())
				.setTitle(item.getFile().getName())
				.setMessage(R.string.fb_run_script_message)
				.setPositiveButton(R.string.fb_run_script, this)
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The handler is bound to the main looper so that the result dialog is built on the UI
		// thread and not on the worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// Single quotes in the path are closed, escaped and reopened: a path a'b.sh
				// becomes 'a'\''b.sh' and reaches sh as one argument.
				final CommandResult result = new Shell("su").run("sh '" + item.getPath().replace("'", "'\\''") + "'");
				handler.post(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(context, DisplayUtils.getDialogTheme())
								.setTitle(item.getFile().getName())
								.setMessage(TextUtils.join("\n", result.output))
								.setPositiveButton(R.string.ok, null)
								.show();
					}
				});
			}
		}.start();
	}
}
