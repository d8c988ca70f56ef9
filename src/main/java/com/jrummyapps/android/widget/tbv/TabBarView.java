/*
 * Builds one equally wide TabView per page of a ViewPager and draws a strip under the current tab.
 * setViewPager creates the tabs and adds a page listener to the pager. That listener stores the
 * scroll position and offset that onDraw reads for the strip, then passes every event on to the
 * listener set here. onMeasure stretches the bar to the full size offered, so the tabs share the
 * width and the strip sits at the bottom edge.
 */
package com.jrummyapps.android.widget.tbv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one {@link TabView} per page of a {@link ViewPager} titled by the adapter, with
 * a strip under the current tab that follows the pager's scrolling. Tapping a tab shows its page.
 * It listens to the pager itself and hands every page event on to its own listener.
 */
public class TabBarView extends LinearLayout {

  /** A pager adapter may give each page an indicator colour. */
  public interface IndicatorColorProvider {
    /**
     * Returns the colour for the page at the given position.
     */
    int getIndicatorColor(int position);
  }

  /** A pager adapter may give each page an icon (0 for none). */
  public interface IconProvider {
    int getPageIconResId(int position);
  }

  private final Paint stripPaint = new Paint();
  private int stripHeight;
  /**
   * Index of the page at the left of the current scroll; the strip starts under the tab at this
   * index.
   */
  private int position;
  /**
   * Fraction, from 0 up to 1, of the way towards the next page.
   */
  private float positionOffset;
  private ViewPager.OnPageChangeListener delegate;

  public TabBarView(Context context) {
    this(context, null);
  }

  public TabBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    // Each tab keeps its own height (icon above title) and is centred in the bar, since a top
    // drawable sits at the tab's top edge rather than with its centred title.
    setGravity(Gravity.CENTER_VERTICAL);
    setWillNotDraw(false);
  }

  /**
   * The cast holds because setViewPager adds only TabViews; the result is null past the last tab.
   */
  public TabView getTabView(int position) {
    return (TabView) getChildAt(position);
  }

  public void setStripColor(int color) {
    stripPaint.setColor(color);
    invalidate();
  }

  public void setStripHeight(int height) {
    stripHeight = height;
    invalidate();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    delegate = listener;
  }

  public void setViewPager(final ViewPager viewPager) {
    // Clears any earlier tabs, so calling this again rebuilds the row.
    removeAllViews();
    // The pager must already have an adapter; its count and titles decide the tabs.
    PagerAdapter adapter = viewPager.getAdapter();
    int padding = Math.round(4 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < adapter.getCount(); i++) {
      TabView tab = new TabView(getContext());
      tab.setText(adapter.getPageTitle(i));
      if (adapter instanceof IconProvider) {
        tab.setIcon(((IconProvider) adapter).getPageIconResId(i));
      }
      tab.setPadding(padding, 0, padding, 0);
      final int page = i;
      tab.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          viewPager.setCurrentItem(page);
        }
      });
      // Width 0 with weight 1 gives every tab an equal share of the width.
      addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
    // Places the strip under the current page before any scroll event arrives.
    position = viewPager.getCurrentItem();
    positionOffset = 0f;
    // Scroll events feed the strip; all three events are then passed on to the delegate.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabBarView.this.position = position;
        TabBarView.this.positionOffset = positionOffset;
        invalidate();
        if (delegate != null) {
          delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
      }

      @Override public void onPageSelected(int position) {
        if (delegate != null) {
          delegate.onPageSelected(position);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
          delegate.onPageScrollStateChanged(state);
        }
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // As an action bar's custom view it gets wrap_content: take all the room offered, so the tabs
    // share the bar's width and the strip sits at its bottom.
    super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
  }

  private static int fill(int measureSpec) {
    if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
      // An AT_MOST 300px limit becomes exactly 300px; other modes are passed through unchanged.
      return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.EXACTLY);
    }
    return measureSpec;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Returns early before any tabs exist, or when position is out of range.
    View tab = getChildAt(position);
    if (tab == null) {
      return;
    }
    float left = tab.getLeft();
    float right = tab.getRight();
    View next = getChildAt(position + 1);
    if (next != null && positionOffset > 0f) {
      // Slides between two tabs: with tabs at 0–100 and 100–200 and an offset of 0.25, the strip
      // spans 25–125.
      left += (next.getLeft() - left) * positionOffset;
      right += (next.getRight() - right) * positionOffset;
    }
    canvas.drawRect(left, getHeight() - stripHeight, right, getHeight(), stripPaint);
  }
}
