/*
 * Eight R.drawable ids for the sort menu, one ascending and one descending icon each for name,
 * size, date and type.
 */
package com.valdaza.file.manager;

import com.valdaza.apps.boot.animations.R;

/** Icons of the file search's sort menu, taken from R. */
final class DrawableIds {
	static final int sortNameAsc = R.drawable.fb_sort_name_asc;
	static final int sortNameDesc = R.drawable.fb_sort_name_desc;
	static final int sortSizeAsc = R.drawable.fb_sort_size_asc;
	static final int sortSizeDesc = R.drawable.fb_sort_size_desc;
	static final int sortDateAsc = R.drawable.fb_sort_date_asc;
	static final int sortDateDesc = R.drawable.fb_sort_date_desc;
	static final int sortTypeAsc = R.drawable.fb_sort_type_asc;
	static final int sortTypeDesc = R.drawable.fb_sort_type_desc;
}
