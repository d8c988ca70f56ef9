/*
 * Compares FileItem objects by name, size, modification time or extension, according to its
 * SortType, and sorts a list in place with itself as the comparator. Folders may be put ahead of
 * files before any key is compared, and a type ending in DESC negates the key's result.
 */
package com.valdaza.file.manager.sort;

import com.valdaza.file.manager.browser.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Sorts file items by a sort type, folders first when asked. */
public class FileSorter implements Comparator<Object> {
	private final SortType type;
	private final boolean foldersFirst;

	public FileSorter(SortType type, boolean foldersFirst) {
		this.type = type;
		this.foldersFirst = foldersFirst;
	}

	@SuppressWarnings("unchecked")
	public void sort(List list) {
		Collections.sort(list, this);
	}

	@Override
	public int compare(Object o1, Object o2) {
		File a = ((FileItem) o1).getFile();
		File b = ((FileItem) o2).getFile();
		// This returns before the direction is applied, so folders stay first in descending orders
		// too.
		if (foldersFirst && a.isDirectory() != b.isDirectory())
			return a.isDirectory() ? -1 : 1;
		int result;
		switch (type) {
		case SIZE_ASC:
		case SIZE_DESC:
			result = Long.compare(a.length(), b.length());
			break;
		case DATE_ASC:
		case DATE_DESC:
			result = Long.compare(a.lastModified(), b.lastModified());
			break;
		case TYPE_ASC:
		case TYPE_DESC:
			result = extension(a).compareToIgnoreCase(extension(b));
			break;
		default:
			// Name order ignores case.
			result = a.getName().compareToIgnoreCase(b.getName());
		}
		// Sizes 10 and 20 compare as -1 under SIZE_ASC and as 1 under SIZE_DESC.
		return type.name().endsWith("DESC") ? -result : result;
	}

	private static String extension(File f) {
		int dot = f.getName().lastIndexOf('.');
		// Takes the text after the last dot: "a.tar.gz" gives "gz", and a name with no dot gives
		// "", which sorts before any extension.
		return dot < 0 ? "" : f.getName().substring(dot + 1);
	}
}
