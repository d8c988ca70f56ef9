/*
 * Keeps a window of up to three page controllers (previous, current and next) over the pages
 * supplied by a PageProvider, and moves that window one step for each navigation. The constructor
 * builds only the current slot, for the provider's first page. show fills the neighbour slots by
 * asking the provider for the pages on either side. changePage shifts the slots, releases the one
 * that drops out of the window, and loads a fresh neighbour in the direction of travel. Each
 * transition pauses the outgoing page and reports it hidden before it reports the incoming page
 * visible and starts it.
 */
package com.dorberel.kit.sdk.playback.core.ui;

import android.content.Context;

import sdk.playback.api.shared.viewer.page.control.NavigationChecker;
import sdk.playback.api.shared.viewer.page.control.PageChangeReason;
import sdk.playback.api.shared.viewer.page.control.PageEventListener;
import sdk.playback.api.shared.viewer.page.control.PageStateCallbacks;
import sdk.playback.api.shared.viewer.page.control.PageViewCallbacks;
import sdk.playback.api.shared.viewer.page.control.PlayerStateProvider;
import sdk.playback.api.shared.viewer.page.model.Page;
import sdk.playback.api.shared.viewer.page.model.PageDirection;
import sdk.playback.api.shared.viewer.page.model.PageProvider;

/**
 * Responsible for maintaining navigation state and requesting controllers to
 * load new views into the page container.
 */
public final class DirectionalLayoutController implements NavigationChecker {

    /**
     * A null next or previous slot means there is no page in that direction, and canNavigate then
     * returns false for it.
     */
    public PageViewController currentPage;
    public PageViewController nextPage;
    public PageViewController previousPage;
    public DirectionalLayout layout;
    public final PlayerStateProvider analyticsListener;
    public final PageProvider pageProvider;
    public final PageEventListener pageChangeListener;
    public final PageViewCallbacks viewCallbacks;
    public final PageStateCallbacks stateCallbacks;
    public static final String TAG = "DirectionalLayoutController";

    public DirectionalLayoutController(final Context context,
                                final PlayerStateProvider analyticsListener,
                                final PageProvider pageProvider,
                                final PageEventListener pageChangeListener,
                                final PageViewCallbacks viewCallbacks,
                                final PageStateCallbacks stateCallbacks) {
        this.analyticsListener = analyticsListener;
        this.pageProvider = pageProvider;
        this.pageChangeListener = pageChangeListener;
        this.viewCallbacks = viewCallbacks;
        this.stateCallbacks = stateCallbacks;

        this.layout = new DirectionalLayout(context);
        // Only the current page exists after construction, so canNavigate answers false both ways
        // until show or changePage loads the neighbours.
        this.currentPage = new PageViewController(this.analyticsListener, layout.getCurrentView(), pageProvider.getFirstPage(),
                viewCallbacks, stateCallbacks);
    }

    private void pauseAndNotifyHidden(final PageChangeReason reason) {
        currentPage.pause();
        pageChangeListener.onPageHidden(currentPage.getPage(), reason, currentPage.getPlayer());
    }

    private void startAndNotifyVisible(final PageChangeReason reason) {
        // Listeners hear that the page is visible before start is called, the reverse of
        // pauseAndNotifyHidden, which pauses first and notifies afterwards.
        pageChangeListener.onPageVisible(currentPage.getPage(), reason, currentPage.getPlayer());
        currentPage.start();
    }

    @Override
    public boolean canNavigate(final PageDirection direction) {
        switch (direction) {
            case NEXT: return nextPage != null;
            case PREVIOUS: return previousPage != null;
        }

        // Reached for any direction other than NEXT or PREVIOUS.
        return false;
    }

    /**
     * Attempts to change to the next or previous page correlated to the cardRelation parameter
     *
     * @param cardRelation which card to navigate to
     */
    public void changePage(final PageDirection cardRelation, final PageChangeReason reason,
                    final long changeInitiatedAt) {
        switch (cardRelation) {
            case NEXT: {
                // The local keeps the target controller, because this.nextPage is cleared and
                // refilled by loadNextPage further down.
                final PageViewController nextPage = this.nextPage;

                if (nextPage != null) {
                    this.pageChangeListener.onPageChanging(currentPage.getPage(), nextPage.getPage(), reason, cardRelation,
                            nextPage.getPlayer(), changeInitiatedAt);

                    // Preemptively release previous stale view
                    if (previousPage != null) {
                        // After the shift the current page becomes previous, so the old previous
                        // controller is released here and its layers are removed from its
                        // container.
                        previousPage.release();
                    }

                    pauseAndNotifyHidden(reason);
                    // For example, moving from page 3 to page 4 leaves 3 as previous and 4 as
                    // current, and loadNextPage then prepares page 5 if the provider has one.
                    previousPage = currentPage;
                    currentPage = nextPage;
                    // The hidden notification for the old page comes before the layout moves, and
                    // the visible notification for the new page comes after it.
                    layout.moveToNext();
                    startAndNotifyVisible(reason);
                    loadNextPage(currentPage);
                }
                break;
            }
            case PREVIOUS: {
                // Mirror of the NEXT case: the old next controller is released, the current page
                // becomes next, and the previous slot is refilled relative to the new current
                // page.
                final PageViewController previousPage = this.previousPage;

                if (previousPage != null) {
                    this.pageChangeListener.onPageChanging(currentPage.getPage(), previousPage.getPage(), reason,
                            cardRelation, previousPage.getPlayer(), changeInitiatedAt);

                    // Preemptively release previous stale view
                    if (nextPage != null) {
                        nextPage.release();
                    }

                    pauseAndNotifyHidden(reason);
                    nextPage = currentPage;
                    currentPage = previousPage;
                    layout.moveToPrevious();
                    startAndNotifyVisible(reason);
                    loadPreviousPage(currentPage);
                }
                break;
            }
        }
    }

    public void loadNextPage(final PageViewController target) {
        // Cleared first so that a null from the provider leaves the slot empty and
        // canNavigate(NEXT) false, instead of keeping the earlier controller.
        nextPage = null;
        final Page nextPageInfo = pageProvider.getPageInDirection(target.getPage(), PageDirection.NEXT);

        if (nextPageInfo != null) {
            // The new controller attaches its layers to the layout's next view as it is built, and
            // it is prepared right away.
            nextPage = new PageViewController(analyticsListener, layout.getNextView(), nextPageInfo, viewCallbacks, stateCallbacks);
        }

        if (nextPage != null) nextPage.prepare();
    }

    public void loadPreviousPage(final PageViewController target) {
        // Same steps as loadNextPage, using the PREVIOUS direction and the layout's previous view.
        previousPage = null;
        final Page previousPageInfo = pageProvider.getPageInDirection(target.getPage(), PageDirection.PREVIOUS);

        if (previousPageInfo != null) {
            previousPage = new PageViewController(analyticsListener, layout.getPreviousView(), previousPageInfo, viewCallbacks, stateCallbacks);
        }

        if (previousPage != null) previousPage.prepare();
    }

    /**
     * Pauses and hides the current page
     */
    public void hidePage(final PageChangeReason reason) {
        // Only pauses the current page and notifies; the neighbour slots are left unchanged.
        pauseAndNotifyHidden(reason);
    }

    /**
     * Release all allocated resources for the layout controller
     */
    public void release() {
        // The constructor always sets the current slot, so it needs no null check, unlike the
        // neighbour slots.
        currentPage.release();

        if (previousPage != null) {
            previousPage.release();
        }

        if (nextPage != null) {
            nextPage.release();
        }
    }

    /**
     * Shows the current page
     */
    public void show(final PageChangeReason reason) {
        // A page that is already prepared is just started again; otherwise it is prepared and
        // started, and both neighbours are loaded around it.
        if (currentPage.isReady()) {
            startAndNotifyVisible(reason);
        } else {
            currentPage.prepare();
            startAndNotifyVisible(reason);
            loadNextPage(currentPage);
            loadPreviousPage(currentPage);
        }
    }

    /**
     * Returns {@link PageViewController} relative to {@link #currentPage}
     */
    public final PageViewController getNextPage() {
        return nextPage;
    }

    /**
     * Returns {@link PageViewController} relative to {@link #currentPage}
     */
    public final PageViewController getPreviousPage() {
        return previousPage;
    }

    public final DirectionalLayout getLayout() {
        return layout;
    }
}
