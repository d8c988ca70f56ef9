package com.valdaza.bootanimations;

import com.valdaza.apps.boot.animations.R;

/** View ids of the old boot animation screens, taken from R. */
public final class Ids {
	public static final int ignored_view_first = R.id.ignored_view_first;
	public static final int ignored_view_second = R.id.ignored_view_second;
	public static final int ignored_view_third = R.id.ignored_view_third;
	public static final int preview_image = R.id.preview_image;
	public static final int page_indicator = R.id.page_indicator;
	public static final int view_pager = R.id.view_pager;
}
