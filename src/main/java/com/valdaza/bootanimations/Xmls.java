package com.valdaza.bootanimations;

import com.valdaza.apps.boot.animations.R;

/** Preference screens of the old boot animation screens, taken from R. */
public final class Xmls {
	public static final int boot_animation_prefs = R.xml.boot_animation_prefs;
}
