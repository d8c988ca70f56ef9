package com.valdaza.bootanimations;

import com.valdaza.apps.boot.animations.R;

/** Styles of the old boot animation screens, taken from R. */
public final class Styles {
	public static final int gif_to_boot_theme = R.style.gif_to_boot_theme;
}
