package com.jrummyapps.bootanimations.utils;

import android.os.Build;
import android.widget.AbsListView;

import lib.core.android.util.ReflectionUtils;

/**
 * Reads the fast scroller state of a list view through reflection.
 */
public class ScrollStateHelper {

    /**
     * Get the state of the list's fast scroller, or 3 if it cannot be read.
     */
    public static int getScrollState(AbsListView listView) {
        try {
            Object scroller;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scroller = ReflectionUtils.getField(listView, "mFastScroll");
            } else {
                scroller = ReflectionUtils.getField(listView, "mFastScroller");
            }
            return (int) ReflectionUtils.getField(scroller, "mState");
        } catch (Exception ignore) {
            return 3;
        }
    }
}
