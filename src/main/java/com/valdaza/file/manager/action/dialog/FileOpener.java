/*
 * Builds a view intent for an item's file, with the MIME type looked up from that file, and starts
 * it. When no installed app handles the type, it shows a short toast instead of letting the
 * exception escape.
 */
package com.valdaza.file.manager.action.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valdaza.apps.boot.animations.R;
import com.valdaza.file.manager.browser.FileItem;

import lib.core.android.util.MimeTypes;

/** Opens a file in the app that views its type. */
public class FileOpener {
	private final Context context;

	public FileOpener(Context context) {
		this.context = context;
	}

	public void open(FileItem item) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The data is a file URI made from the item's file, and the type comes from the shared
		// MimeTypes lookup.
		intent.setDataAndType(Uri.fromFile(item.getFile()), MimeTypes.getInstance().getMimeType(item.getFile()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.downloader_open_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
