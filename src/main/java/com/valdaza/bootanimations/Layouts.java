package com.valdaza.bootanimations;

import com.valdaza.apps.boot.animations.R;

/** Layouts of the old boot animation screens, taken from R. */
public final class Layouts {
	public static final int activity_boot_animation = R.layout.activity_boot_animation;
	public static final int activity_preview = R.layout.activity_preview;
	public static final int search_action = R.layout.search_action;
}
