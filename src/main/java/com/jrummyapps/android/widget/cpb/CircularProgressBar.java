/*
 * Draws itself frame by frame from the animation clock rather than through an Animator. Each
 * onDraw derives the start angle and arc length from the current time, then schedules the next
 * frame while the view is shown. Drawing therefore stops when the view is hidden and resumes on
 * its next draw.
 */
package com.jrummyapps.android.widget.cpb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * An indeterminate spinner: an arc in the theme's accent color that turns and grows and shrinks
 * while the view is shown.
 */
public class CircularProgressBar extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();

  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
    // 0xFF3498DB is the fallback when the theme defines no accent.
    paint.setColor(a.getColor(0, 0xFF3498DB));
    a.recycle();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // The stroke is 4dp; onDraw insets by half of it so the round caps stay inside the view.
    paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
        getResources().getDisplayMetrics()));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
        getResources().getDisplayMetrics());
    // resolveSize takes 48dp unless the parent's spec is exact or smaller; for example, AT_MOST
    // 30px gives 30px.
    setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float inset = paint.getStrokeWidth() / 2;
    float size = Math.min(getWidth(), getHeight());
    oval.set(0, 0, size, size);
    // Centers the square along the longer side: a 200x100 view draws in x 50 to 150 and y 0 to
    // 100.
    oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
    oval.inset(inset, inset);
    // one turn every 1.2 s; the arc's length swings between 20 and 280 degrees every 1.6 s
    long time = AnimationUtils.currentAnimationTimeMillis();
    // For example, at 900 ms into the cycle the arc starts at 270 degrees.
    float start = (time % 1200) * 360f / 1200f;
    // At time % 1600 = 0 the cosine is 1, giving a sweep of 20; at 800 it is -1, giving 280.
    float sweep = 150f - 130f * (float) Math.cos(2 * Math.PI * (time % 1600) / 1600.0);
    canvas.drawArc(oval, start, sweep, false, paint);
    if (isShown()) {
      // Without this the arc would freeze; stopping when not shown keeps a hidden spinner from
      // drawing every frame.
      postInvalidateOnAnimation();
    }
  }
}
