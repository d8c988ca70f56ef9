/*
 * Sets up its look in the constructor, reading its title from the view attributes and painting an
 * accent-colored oval as the background; show() then pops the button in with a scale animation.
 */
package com.jrummyapps.android.widget.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.valdaza.apps.boot.animations.R;

/**
 * A round button in the theme's accent color showing its icon (android:src) in the middle. Its
 * title (fab_title) is the label a {@link FloatingActionsMenu} shows beside it.
 */
public class FloatingActionButton extends ImageButton {

  /**
   * Package-private, so FloatingActionsMenu in the same package can read it for the label; null
   * when fab_title is not set.
   */
  String title;

  public FloatingActionButton(Context context) {
    this(context, null);
  }

  public FloatingActionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
    title = a.getString(R.styleable.FloatingActionButton_fab_title);
    a.recycle();
    a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    circle.setColor(a.getColor(0, 0xFF3498DB));
    a.recycle();
    // setBackground replaces any android:background the layout set, since super has already
    // applied it.
    setBackground(circle);
    setScaleType(ScaleType.CENTER);
    // An explicit content description wins; otherwise the title stands in, and it may itself be
    // null.
    if (getContentDescription() == null) {
      setContentDescription(title);
    }
  }

  /**
   * Makes the button visible, growing it from its center.
   */
  public void show() {
    setVisibility(View.VISIBLE);
    // Starting from zero scale makes the button grow even if it was already visible at full size.
    setScaleX(0f);
    setScaleY(0f);
    animate().scaleX(1f).scaleY(1f).setDuration(200).start();
  }
}
