package com.google.firebase.p;

import androidx.annotation.Nullable;

import f.BuildInfo;

public final class f_2 {
    /**
     * Returns null when BuildInfo is absent, so callers must handle null.
     */
    @Nullable
    public static String a() {
        try {
            return BuildInfo.version.toString();
        } catch (NoClassDefFoundError noClassDefFoundError) {
            // BuildInfo class is not on the classpath
            return null;
        }
    }
}
