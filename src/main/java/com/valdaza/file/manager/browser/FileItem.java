package com.valdaza.file.manager.browser;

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
}
