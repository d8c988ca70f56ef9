/*
 * Reads the install file again on every call instead of keeping a copy, so a changed location
 * shows at once.
 */
package com.valdaza.bootanimations.util;

import com.jrummyapps.bootanimations.utils.BootAnimationHelper;

/** Paths of the installed boot animation, as the current app finds them. */
public final class BootPaths {
	public static String getBootAnimationPath() {
		return BootAnimationHelper.getInstallFile().getPath();
	}
}
