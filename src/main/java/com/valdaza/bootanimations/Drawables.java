/*
 * Re-exports drawable ids from the app's R under this package, so the old boot animation screens
 * reach them through one class.
 */
package com.valdaza.bootanimations;

import com.valdaza.apps.boot.animations.R;

/** Drawables of the old boot animation screens, taken from R. */
public final class Drawables {
	public static final int checkbox_button = R.drawable.checkbox_button;
	public static final int dialog_icon = R.drawable.dialog_icon;
	public static final int ic_animation = R.drawable.ic_animation;
	public static final int ic_boot_disabled = R.drawable.ic_boot_disabled;
	public static final int ic_boot_enabled = R.drawable.ic_boot_enabled;
	public static final int ic_search = R.drawable.ic_search;
}
