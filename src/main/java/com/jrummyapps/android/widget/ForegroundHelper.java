/*
 * The owner view forwards its own drawing, layout, size, drawable-state and hotspot callbacks to
 * the matching methods here, and the helper keeps one drawable in step with them. Placement is
 * lazy: setters and layout changes only raise boundsChanged, and draw recomputes the bounds from
 * the view's size and the gravity on the next frame. init reads the two attributes once after
 * construction.
 */
package com.jrummyapps.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * Gives a view a foreground drawable (android:foreground, android:foregroundGravity) drawn over its
 * content, placed by the gravity inside the view's bounds and following its drawable state.
 */
public class ForegroundHelper {

  private final View view;
  private final Rect selfBounds = new Rect();
  private final Rect overlayBounds = new Rect();
  private Drawable foreground;
  /**
   * FILL stretches the drawable over the whole view unless an attribute or the setter gives
   * another gravity.
   */
  private int foregroundGravity = Gravity.FILL;
  private boolean boundsChanged;

  public ForegroundHelper(View view) {
    this.view = view;
  }

  public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    // ascending ids, as obtainStyledAttributes requires
    TypedArray a = context.obtainStyledAttributes(attrs,
        new int[]{android.R.attr.foreground, android.R.attr.foregroundGravity}, defStyleAttr, 0);
    // Gravity is applied before the drawable, so setForeground sees the final gravity; indexes 1
    // and 0 follow the order of the attribute array above.
    setForegroundGravity(a.getInt(1, foregroundGravity));
    Drawable drawable = a.getDrawable(0);
    if (drawable != null) {
      setForeground(drawable);
    }
    a.recycle();
  }

  /**
   * Call this after the view's content is drawn so that the foreground lands on top.
   */
  public void draw(Canvas canvas) {
    if (foreground == null) {
      return;
    }
    if (boundsChanged) {
      boundsChanged = false;
      selfBounds.set(0, 0, view.getWidth(), view.getHeight());
      // Gravity.apply places the drawable at its intrinsic size unless the gravity fills; for
      // example, CENTER with a 24x24 drawable in a 100x60 view gives bounds 38,18 to 62,42.
      Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(),
          selfBounds, overlayBounds, view.getLayoutDirection());
      foreground.setBounds(overlayBounds);
    }
    foreground.draw(canvas);
  }

  public void drawableHotspotChanged(float x, float y) {
    if (foreground != null) {
      foreground.setHotspot(x, y);
    }
  }

  public void drawableStateChanged() {
    if (foreground != null && foreground.isStateful()) {
      foreground.setState(view.getDrawableState());
    }
  }

  public Drawable getForeground() {
    return foreground;
  }

  public int getForegroundGravity() {
    return foregroundGravity;
  }

  public void jumpDrawablesToCurrentState() {
    if (foreground != null) {
      foreground.jumpToCurrentState();
    }
  }

  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Ors in the flag so that an unchanged layout pass can't clear a recompute still pending from
    // a setter.
    boundsChanged |= changed;
  }

  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    boundsChanged = true;
  }

  public void setForeground(Drawable drawable) {
    if (foreground == drawable) {
      return;
    }
    if (foreground != null) {
      // Detaching the old drawable's callback and its scheduled frames stops it from invalidating
      // the view after it is replaced.
      foreground.setCallback(null);
      view.unscheduleDrawable(foreground);
    }
    foreground = drawable;
    if (drawable != null) {
      // A view that skips drawing by default would never call draw, so drawing is turned on when a
      // drawable is set.
      view.setWillNotDraw(false);
      drawable.setCallback(view);
      if (drawable.isStateful()) {
        drawable.setState(view.getDrawableState());
      }
    }
    // Set even when the drawable is cleared; draw returns early on null, so the flag just waits.
    boundsChanged = true;
    view.requestLayout();
    view.invalidate();
  }

  public void setForegroundGravity(int foregroundGravity) {
    if (this.foregroundGravity == foregroundGravity) {
      return;
    }
    this.foregroundGravity = foregroundGravity;
    boundsChanged = true;
    // Only layout is requested; the bounds themselves are recomputed in draw.
    view.requestLayout();
  }
}
