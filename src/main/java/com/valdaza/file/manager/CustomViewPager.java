/*
 * The decision is made once per gesture. On ACTION_DOWN, the raw screen point is tested against
 * every shown ignored view inside every page, and the result holds for the rest of that touch.
 */
package com.valdaza.file.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that does not take over a touch that starts on one of the given views, so those
 * views keep their own gestures.
 */
public class CustomViewPager extends ViewPager {
	private int[] ignoredViewIds = new int[0];
	private boolean ignoring;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIgnoredViewIds(int[] ids) {
		ignoredViewIds = ids;
	}

	/**
	 * Has the same effect as setIgnoredViewIds: both replace the one id list.
	 */
	public void setTabViewIds(int[] ids) {
		ignoredViewIds = ids;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			ignoring = startsOnIgnoredView((int) ev.getRawX(), (int) ev.getRawY());
		// While ignoring, returning false leaves every event to the child, so the pager never
		// starts a swipe.
		return !ignoring && super.onInterceptTouchEvent(ev);
	}

	private boolean startsOnIgnoredView(int x, int y) {
		Rect rect = new Rect();
		int[] location = new int[2];
		for (int i = 0; i < getChildCount(); i++) {
			for (int id : ignoredViewIds) {
				View v = getChildAt(i).findViewById(id);
				if (v != null && v.isShown()) {
					v.getLocationOnScreen(location);
					// Both sides use screen coordinates. A view at (100, 300) sized 50x40 catches
					// raw points from (100, 300) up to but not including (150, 340).
					rect.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
					if (rect.contains(x, y))
						return true;
				}
			}
		}
		return false;
	}
}
