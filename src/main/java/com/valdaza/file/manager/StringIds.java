/*
 * Gathers the string resource ids the file search uses under short names, so its classes need not
 * reach into R; each value is read once, when the class loads.
 */
package com.valdaza.file.manager;

import com.valdaza.apps.boot.animations.R;

/** Strings of the file search, taken from R. */
final class StringIds {
	static final int enterSearchTerm = R.string.fb_enter_search_term;
	static final int searching = R.string.fb_searching;
	/**
	 * Eight sort labels follow, an ascending and a descending one for each key.
	 */
	static final int sortNameAsc = R.string.fb_sort_name_asc;
	static final int sortNameDesc = R.string.fb_sort_name_desc;
	static final int sortSizeAsc = R.string.fb_sort_size_asc;
	static final int sortSizeDesc = R.string.fb_sort_size_desc;
	static final int sortDateAsc = R.string.fb_sort_date_asc;
	static final int sortDateDesc = R.string.fb_sort_date_desc;
	static final int sortTypeAsc = R.string.fb_sort_type_asc;
	static final int sortTypeDesc = R.string.fb_sort_type_desc;
}
