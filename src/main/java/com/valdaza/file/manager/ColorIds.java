/*
 * Holds the R.color id used to highlight search matches, under a short name.
 */
package com.valdaza.file.manager;

import com.valdaza.apps.boot.animations.R;

/** Colours of the file search, taken from R. */
final class ColorIds {
	static final int highlight = R.color.fb_highlight;
}
