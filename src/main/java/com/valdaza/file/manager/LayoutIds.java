/*
 * Holds the R.layout ids of the browser and search screens under short names.
 */
package com.valdaza.file.manager;

import com.valdaza.apps.boot.animations.R;

/** Layouts of the root browser, taken from R. */
final class LayoutIds {
	static final int rootBrowser = R.layout.fb_root_browser;
	static final int fileSearch = R.layout.fb_file_search;
}
