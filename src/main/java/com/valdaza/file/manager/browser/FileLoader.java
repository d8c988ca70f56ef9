/*
 * Turns a path into a FileItem, checking first that the file exists, so callers get null for a
 * missing path.
 */
package com.valdaza.file.manager.browser;

import java.io.File;

/** Makes file list items from paths. */
public class FileLoader {
	/** The item for an existing file, else null. */
	public FileItem loadFile(String path) {
		File file = new File(path);
		return file.exists() ? new FileItem(file) : null;
	}
}
