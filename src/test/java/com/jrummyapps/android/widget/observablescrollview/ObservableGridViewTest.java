/*
 * Lays out a two-column grid of 100 items under Robolectric, then feeds touch down and touch up
 * around programmatic scrolls. It checks the callback order: the down event, then the new scroll
 * position, then the direction on release.
 */
package com.jrummyapps.android.widget.observablescrollview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObservableGridViewTest {

  @Test public void reportsTheDirectionOfTheScrollWhenTheFingerLeaves() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ObservableGridView grid = new ObservableGridView(activity, null);
    grid.setNumColumns(2);
    grid.setAdapter(new BaseAdapter() {
      @Override public int getCount() {
        return 100;
      }

      @Override public Object getItem(int position) {
        return position;
      }

      @Override public long getItemId(int position) {
        return position;
      }

      @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view = new View(parent.getContext());
        // Items of at least 100 pixels make 50 rows, well over the 250 pixels the test scrolls.
        view.setMinimumHeight(100);
        return view;
      }
    });
    activity.setContentView(grid);
    // Idling runs the pending layout so that rows exist before scrolling.
    shadowOf(getMainLooper()).idle();

    final List<Object> events = new ArrayList<>();
    grid.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
      @Override public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        events.add(scrollY);
      }

      @Override public void onDownMotionEvent() {
        events.add("down");
      }

      @Override public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        events.add(scrollState);
      }
    });

    touch(grid, MotionEvent.ACTION_DOWN);
    grid.scrollListBy(250);
    touch(grid, MotionEvent.ACTION_UP);
    // Only the first three events are compared, and anything after them is ignored.
    assertEquals(List.of("down", 250, ScrollState.UP), events.subList(0, 3));

    events.clear();
    touch(grid, MotionEvent.ACTION_DOWN);
    // Scrolling back 100 from 250 leaves the position at 150, and this backward move reports DOWN
    // where the forward one reported UP.
    grid.scrollListBy(-100);
    touch(grid, MotionEvent.ACTION_UP);
    assertEquals(List.of("down", 150, ScrollState.DOWN), events.subList(0, 3));
  }

  private static void touch(View view, int action) {
    long now = SystemClock.uptimeMillis();
    // Both times are now, and the point is fixed at (20, 20) with no meta state, so only the
    // action differs between calls.
    MotionEvent event = MotionEvent.obtain(now, now, action, 20, 20, 0);
    view.dispatchTouchEvent(event);
    // Recycling returns the event to the pool once dispatch is done.
    event.recycle();
  }
}
