package com.jrummyapps.bootanimations.utils;

import java.io.File;

import lib.core.android.app.AppContext;

/**
 * A list of possible paths to the boot animation.
 */
public class BootAnimationPaths {

    public static final String[] BOOT_ANIMATION_PATHS = new String[] {
            "/system/media/bootanimation-encrypted.zip",
            "/system/media/bootanimation.zip",
            "/oem/media/bootanimation.zip",
            "/data/local/bootanimation.zip",
            "/system/customize/resource/bootanimation.zip",
    };

    // External cache directory, or the internal one if there is none
    public static final String CACHE_DIR;

    static {
        File cacheDir = AppContext.getContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = AppContext.getContext().getCacheDir();
        }
        CACHE_DIR = cacheDir.getAbsolutePath();
    }

}
