package com.dorberel.kit.sdk.playback.core.ui;

/**
 * Interfaces used for notifying when a specific {@link GestureType} has been received
 */
public interface GestureCallback {
    /**
     * SWIPE_DOWN arrives only while the state provider allows gestures.
     */
    void onGesture(GestureType gesture);
}
