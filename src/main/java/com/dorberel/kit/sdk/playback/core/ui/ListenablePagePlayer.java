package com.dorberel.kit.sdk.playback.core.ui;

import sdk.playback.api.shared.viewer.page.control.PlaybackHandle;

/**
 * Page player that accepts a {@link PlaybackHandle}
 */
public interface ListenablePagePlayer extends PagePlayer {
    /**
     * Lets a caller attach a PlaybackHandle to this player.
     */
    void setListener(PlaybackHandle playerListener);
}
