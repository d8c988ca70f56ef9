/*
 * Plain static fields, so every screen sees the same values. They start false and null, which
 * means features are locked until something sets them, and readers must allow for a null
 * unlockListener.
 */
package com.valdaza.bootanimations.helpers;

/**
 * Process-wide unlock flags of the old screens, set by the launchers from their stored purchases,
 * and the listener the base screen asks when a locked feature is chosen.
 */
public final class BootAnimationSettings {
	/** Asked to unlock a locked feature. */
	public interface UnlockListener {
		void onUnlockRequested();
	}

	public static boolean removeAds;
	public static boolean randomizerUnlocked;
	public static boolean gifToBootUnlocked;
	public static boolean bootPreviewsUnlocked;
	public static UnlockListener unlockListener;
}
