/*
 * The install file is looked up once, when the manager is built, so currentAnimation does not
 * follow later changes of location.
 */
package com.valdaza.common;

import com.jrummyapps.bootanimations.utils.BootAnimationHelper;

/** Finds the installed boot animation. */
public class BootAnimationManager {
	public final BootAnimation currentAnimation = new BootAnimation(BootAnimationHelper.getInstallFile());
}
