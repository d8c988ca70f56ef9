/*
 * Turns a gesture into a navigation action, asking a NavigationChecker first so that a tap toward
 * a missing page does nothing.
 */
package com.dorberel.kit.sdk.playback.core.ui;

import sdk.playback.api.shared.viewer.page.control.NavigationAction;
import sdk.playback.api.shared.viewer.page.control.NavigationChecker;
import sdk.playback.api.shared.viewer.page.model.PageDirection;

/**
 * Used to translate a tap or swipe gesture to a {@link NavigationAction}
 */
public final class TapNavigationResolver {

    public final NavigationChecker navigationRules;

    public TapNavigationResolver(final NavigationChecker navigationRules) {
        this.navigationRules = navigationRules;
    }

    public NavigationAction resolveAction(final GestureType gestureType) {
        // For example, a right tap on the last page, where canNavigate(NEXT) is false, falls
        // through to NONE.
        if (gestureType == GestureType.TAP_RIGHT && navigationRules.canNavigate(PageDirection.NEXT)) {
            return NavigationAction.NAVIGATE_TO_NEXT;
        } else if (gestureType == GestureType.TAP_LEFT && navigationRules.canNavigate(PageDirection.PREVIOUS)) {
            return NavigationAction.NAVIGATE_TO_PREVIOUS;
        } else if (gestureType == GestureType.SWIPE_DOWN) {
            return NavigationAction.CLOSE_PLAYER;
        }

        return NavigationAction.NONE;
    }
}
