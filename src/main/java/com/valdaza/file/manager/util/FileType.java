/*
 * Names the two file kinds that FileItem derives from a file's name.
 */
package com.valdaza.file.manager.util;

/** Kinds of files the file manager treats differently. */
public enum FileType {
	SCRIPT, FILE
}
