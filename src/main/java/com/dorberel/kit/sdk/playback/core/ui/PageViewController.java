/*
 * Wraps one page: builds a PageLayerController for it, attaches that controller's layer views to
 * the given container, and forwards prepare, start, pause and release to the controller. Because
 * the views live in the caller's container, release also removes every child view from it.
 * Readiness and the playback handle are read straight from the layer controller.
 */
package com.dorberel.kit.sdk.playback.core.ui;

import android.widget.FrameLayout;

import com.dorberel.kit.sdk.playback.core.ui.layers.PageLayer;
import com.dorberel.kit.sdk.playback.core.ui.layers.page.PageLayerController;

import sdk.playback.api.shared.viewer.page.control.PageStateCallbacks;
import sdk.playback.api.shared.viewer.page.control.PageViewCallbacks;
import sdk.playback.api.shared.viewer.page.control.PlaybackHandle;
import sdk.playback.api.shared.viewer.page.control.PlayerStateProvider;
import sdk.playback.api.shared.viewer.page.model.Page;

/**
 * Adds a page's layers to its container and forwards lifecycle calls to them
 */
public final class PageViewController implements StartablePagePlayer {

    public static final String TAG = "PageViewController";
    public final PageLayerController controller;
    public final FrameLayout container;
    public final Page page;

    public PageViewController(final PlayerStateProvider analyticsListener,
                       final FrameLayout container,
                       final Page page,
                       final PageViewCallbacks viewCallbacks,
                       final PageStateCallbacks stateCallbacks) {
        this.container = container;
        this.page = page;
        // The layer controller takes the container's context, so the container must be valid
        // before the page is built.
        this.controller = new PageLayerController(container.getContext(),
                analyticsListener, page, viewCallbacks, stateCallbacks);

        // Layers are stacked in the order they are added
        container.addView(controller.getBottomLayer().getView(), controller.getBottomLayer().getViewLayoutParams());
        // The overlay layer is optional; when the controller returns null, only three layers are
        // added.
        final PageLayer pageOverlay = controller.getOverlayLayer();

        if (pageOverlay != null) {
            container.addView(pageOverlay.getView(), pageOverlay.getViewLayoutParams());
        }

        container.addView(controller.getUpperLayer().getView(), controller.getUpperLayer().getViewLayoutParams());
        // Added last, so it sits above every other layer; unlike the other layers, it uses
        // getFrameLayoutParams.
        container.addView(controller.getTopLayer().getView(), controller.getTopLayer().getFrameLayoutParams());
    }

    public PlaybackHandle getPlayer() {
        return controller.getPlaybackHandle();
    }

    public Page getPage() {
        return page;
    }

    public boolean isReady() {
        return controller.isPrepared();
    }

    @Override
    public void pause() {
        this.controller.pause();
    }

    @Override
    public void prepare() {
        this.controller.prepare();
    }

    @Override
    public void release() {
        this.controller.release();
        // Views are removed after the controller releases, so the container ends up with no
        // children.
        container.removeAllViews();
    }

    @Override
    public void start() {
        this.controller.start();
    }
}
