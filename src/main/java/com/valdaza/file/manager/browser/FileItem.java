/*
 * Wraps a File for the file lists and exposes its path and a type taken from the name's suffix.
 */
package com.valdaza.file.manager.browser;

import com.valdaza.file.manager.util.FileType;

import java.io.File;

/** A file shown in a file list. */
public class FileItem {
	private final File file;

	public FileItem(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getPath() {
		return file.getPath();
	}

	/** Shell scripts (".sh") are scripts, everything else a plain file. */
	public FileType getType() {
		// Lower-casing first makes "RUN.SH" a script too.
		return file.getName().toLowerCase().endsWith(".sh") ? FileType.SCRIPT : FileType.FILE;
	}
}
