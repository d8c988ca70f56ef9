package com.dorberel.kit.sdk.playback.core.ui;

/**
 * Minimal lifecycle of a page player
 */
public interface PagePlayer {
    /**
     * Neighbour pages are prepared ahead of time and are not started until they are navigated to.
     */
    void prepare();
    void pause();
    void release();
}
