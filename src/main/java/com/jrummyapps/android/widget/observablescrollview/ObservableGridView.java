/*
 * Turns the scroll reports of a GridView into a pixel scroll position and passes it to the
 * callbacks, together with touch-down and touch-up events. The scroll listener set in the
 * constructor sends every scroll to onScrollChanged. The touch overrides set the firstScroll and
 * dragging flags and the scrollState that onScrollChanged reports and updates. Callbacks are
 * always told in the order given by allCallbacks.
 */
package com.jrummyapps.android.widget.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that tells its {@link ObservableScrollViewCallbacks} its scroll position in pixels
 * (rows above the first visible one taken at that one's height), when a finger goes down, and the
 * direction of the last scroll when the finger leaves.
 */
public class ObservableGridView extends GridView {

  private ObservableScrollViewCallbacks callbacks;
  private final List<ObservableScrollViewCallbacks> callbackCollection = new ArrayList<>();
  /**
   * Reset to STOP on each touch-down. It changes only when the position actually moves, and is
   * reported on touch-up.
   */
  private ScrollState scrollState = ScrollState.STOP;
  /**
   * The last position reported; it is compared with the next one to find the direction.
   */
  private int prevScrollY;
  private boolean firstScroll;
  private boolean dragging;

  public ObservableGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // This is the grid's only scroll listener; another call to setOnScrollListener replaces it and
    // stops the updates.
    setOnScrollListener(new OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int state) {
      }

      @Override public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        onScrollChanged(first);
      }
    });
  }

  /** Sets the one callback; those added with addScrollViewCallbacks are told as well. */
  public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  public void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
    callbackCollection.add(callbacks);
  }

  void onScrollChanged(int firstPosition) {
    // An empty grid has no row to measure, so nothing is reported.
    if (getChildCount() == 0) {
      return;
    }
    View first = getChildAt(0);
    // Turns the item position into a row. Math.max keeps an unresolved column count from dividing
    // by zero.
    int row = firstPosition / Math.max(getNumColumns(), 1);
    // Assumes every row has the first visible child's height. With 3 columns, position 7, rows
    // 100px tall, 10px spacing, top at -30 and no padding, this gives 2 × 110 + 30 = 250.
    int scrollY = getPaddingTop() + row * (first.getHeight() + getVerticalSpacing()) - first.getTop();
    for (ObservableScrollViewCallbacks callback : allCallbacks()) {
      callback.onScrollChanged(scrollY, firstScroll, dragging);
    }
    firstScroll = false;
    // An equal position leaves the previous direction in place.
    if (prevScrollY < scrollY) {
      scrollState = ScrollState.UP;
    } else if (scrollY < prevScrollY) {
      scrollState = ScrollState.DOWN;
    }
    prevScrollY = scrollY;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The grid sees the down event here before its children do, so callbacks hear it even when a
    // child handles the touch.
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      firstScroll = dragging = true;
      scrollState = ScrollState.STOP;
      for (ObservableScrollViewCallbacks callback : allCallbacks()) {
        callback.onDownMotionEvent();
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    int action = ev.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      firstScroll = dragging = false;
      for (ObservableScrollViewCallbacks callback : allCallbacks()) {
        callback.onUpOrCancelMotionEvent(scrollState);
      }
    }
    return super.onTouchEvent(ev);
  }

  /**
   * Builds a fresh list on each call. The single callback goes first, then the added ones in the
   * order they were added.
   */
  private List<ObservableScrollViewCallbacks> allCallbacks() {
    List<ObservableScrollViewCallbacks> all = new ArrayList<>(callbackCollection);
    if (callbacks != null) {
      all.add(0, callbacks);
    }
    return all;
  }
}
