/*
 * The listener interface of ObservableGridView: scroll positions, touch-downs and the scroll
 * direction on touch-up, called in the order the grid sends them.
 */
package com.jrummyapps.android.widget.observablescrollview;

/**
 * Told of the scrolling and touches of an {@link ObservableGridView}.
 */
public interface ObservableScrollViewCallbacks {

  /**
   * @param scrollY     scroll position in pixels from the top of the content
   * @param firstScroll true for the first scroll after a finger went down
   * @param dragging    true while a finger is down
   */
  void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

  /**
   * Called on each touch-down, before any scroll of that gesture is reported.
   */
  void onDownMotionEvent();

  /**
   * @param scrollState the direction of the last scroll when the finger left or the gesture was
   *                    cancelled
   */
  void onUpOrCancelMotionEvent(ScrollState scrollState);
}
