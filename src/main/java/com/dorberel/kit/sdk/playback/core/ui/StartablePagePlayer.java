package com.dorberel.kit.sdk.playback.core.ui;

/**
 * Page player that can also be started
 */
public interface StartablePagePlayer extends PagePlayer {
    /**
     * Kept apart from prepare so a page can be prepared without playing.
     */
    void start();
}
