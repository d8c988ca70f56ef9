/*
 * Lists the eight list orders; their declaration order also serves as the sort menu's item ids.
 */
package com.valdaza.file.manager.sort;

/** Orders of a file list. */
public enum SortType {
	NAME_ASC, NAME_DESC, SIZE_ASC, SIZE_DESC, DATE_ASC, DATE_DESC, TYPE_ASC, TYPE_DESC
}
