/*
 * Names the three touch gestures that are resolved into navigation actions.
 */
package com.dorberel.kit.sdk.playback.core.ui;

public enum GestureType {
    TAP_LEFT,
    TAP_RIGHT,
    SWIPE_DOWN
}
