/*
 * Reports the Kotlin standard library version string, or null when that library's classes can't be
 * loaded at run time.
 */
package com.google.firebase.p;

import androidx.annotation.Nullable;

import kotlin.KotlinVersion;

public final class KotlinDetector {
    /**
     * Returns null when the Kotlin standard library is absent, so callers must handle null.
     */
    @Nullable
    public static String detectVersion() {
        try {
            // Reading KotlinVersion loads the class; if it is absent, the JVM throws
            // NoClassDefFoundError, an Error, not an Exception.
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError noClassDefFoundError) {
            // The Kotlin standard library is not on the classpath
            return null;
        }
    }
}
