/*
 * Collects the view ids of the browser and search layouts under short names, so layout lookups go
 * through one class instead of R. Each constant is read from R when the class loads, so a renamed
 * layout id needs changing only here.
 */
package com.valdaza.file.manager;

import com.valdaza.apps.boot.animations.R;

/** View ids of the root browser, taken from R. */
final class ViewIds {
	static final int viewPager = R.id.fb_view_pager;
	static final int pageIndicator = R.id.fb_page_indicator;
	static final int actionPanel = R.id.fb_action_panel;
	static final int firstButton = R.id.fb_first_button;
	static final int secondButton = R.id.fb_second_button;
	static final int firstTab = R.id.fb_first_tab;
	static final int secondTab = R.id.fb_second_tab;
	static final int thirdTab = R.id.fb_third_tab;
	static final int searchPath = R.id.fb_search_path;
	static final int sortButton = R.id.fb_sort_button;
	static final int searchInput = R.id.fb_search_input;
	static final int resultList = R.id.fb_result_list;
	static final int statusText = R.id.fb_status_text;
	static final int progressBar = R.id.fb_progress_bar;
}
