/*
 * Called once for each match; FileSearchTask turns each file into a FileItem and collects it.
 */
package com.valdaza.file.manager;

import java.io.File;

/** Told of each file whose name matches a search. */
interface FileMatchListener {
	void onMatch(File file);
}
