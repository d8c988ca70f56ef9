/*
 * Holds the style resource ids of the browser's two themes under short names.
 */
package com.valdaza.file.manager;

import com.valdaza.apps.boot.animations.R;

/** Themes of the root browser, taken from R. */
final class ThemeIds {
	static final int holo = R.style.fb_theme_holo;
	static final int classic = R.style.fb_theme_classic;
}
