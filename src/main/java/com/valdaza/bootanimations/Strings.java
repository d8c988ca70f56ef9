/*
 * Re-exports string resource ids from the app's R under this package for the old boot animation
 * screens.
 */
package com.valdaza.bootanimations;

import com.valdaza.apps.boot.animations.R;

/** String resources of the old boot animation screens, taken from R. */
public final class Strings {
	/**
	 * Each constant copies the same-named R.string id, so renaming or removing a string resource
	 * means changing its line here too.
	 */
	public static final int cancel = R.string.cancel;
	public static final int cannot_enable_boot_animation = R.string.cannot_enable_boot_animation;
	public static final int current_boot_animation = R.string.current_boot_animation;
	public static final int disable_boot_animation = R.string.disable_boot_animation;
	public static final int gif_to_boot = R.string.gif_to_boot;
	public static final int gif_to_boot_message = R.string.gif_to_boot_message;
	public static final int install_location = R.string.install_location;
	public static final int invalid_file = R.string.invalid_file;
	public static final int manage_backups = R.string.manage_backups;
	public static final int ok = R.string.ok;
	public static final int option_disable = R.string.option_disable;
	public static final int option_enable = R.string.option_enable;
	public static final int option_safe = R.string.option_safe;
	public static final int preview_current_boot = R.string.preview_current_boot;
	public static final int proceed = R.string.proceed;
	public static final int randomize = R.string.randomize;
	public static final int reboot = R.string.reboot;
	public static final int search = R.string.search;
	public static final int settings = R.string.settings;
	public static final int tab_animations = R.string.tab_animations;
	public static final int tab_browse = R.string.tab_browse;
	public static final int tab_randomizer = R.string.tab_randomizer;
	public static final int toggle_boot_animation = R.string.toggle_boot_animation;
	public static final int welcome_message = R.string.welcome_message;
	public static final int welcome_title = R.string.welcome_title;
}
