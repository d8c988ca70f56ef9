/*
 * Holds the R.xml id of the browser's settings screen under a short name.
 */
package com.valdaza.file.manager;

import com.valdaza.apps.boot.animations.R;

/** Preference screens of the root browser, taken from R. */
final class PreferenceIds {
	static final int rootBrowserPrefs = R.xml.fb_root_browser_prefs;
}
