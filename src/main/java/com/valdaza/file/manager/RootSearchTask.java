/*
 * Replaces the file walk with a find command run in a root shell and filters its output by name as
 * the base task does; matches still pass through onMatch and onPostExecute.
 */
package com.valdaza.file.manager;

import java.io.File;
import java.util.List;

import com.valdaza.file.manager.browser.FileItem;

import lib.common.android.shell.Shell;

/** The search of an unreadable path: busybox find (else find) in the root shell lists the files. */
class RootSearchTask extends FileSearchTask {
	RootSearchTask(FileSearch activity) {
		super(activity);
	}

	@Override
	protected List<FileItem> doInBackground(String... search) {
		// The path goes to the shell in single quotes, with each ' turned into '\'' so the path
		// stays one argument; /sd/it's becomes '/sd/it'\''s'.
		String find = (activity.busyboxPath != null ? activity.busyboxPath + " " : "") + "find '"
				+ activity.searchPath.replace("'", "'\\''") + "' -type f";
		String text = search[0].toLowerCase();
		for (String path : new Shell("su").run(find).output) {
			File file = new File(path);
			if (file.getName().toLowerCase().contains(text))
				onMatch(file);
		}
		return found;
	}
}
