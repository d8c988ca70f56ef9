/*
 * Draws a progress bar on the canvas in three parts: a thick filled bar, a "N%" label and a thin
 * empty bar. setProgress stores the value and asks for a redraw, and onDraw places the parts using
 * the current width.
 */
package com.jrummyapps.android.widget.numberprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar with the percentage drawn as a number where the filled part ends. The
 * filled part takes the theme's accent color.
 */
public class NumberProgressBar extends View {

  private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float reachedHeight;
  private final float unreachedHeight;
  private final float textOffset;

  private int progress;

  public NumberProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Reads the theme's colorAccent, falling back to 0xFF3498DB when the theme does not set it.
    TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
    int accent = a.getColor(0, 0xFF3498DB);
    a.recycle();
    reachedPaint.setColor(accent);
    unreachedPaint.setColor(0xFFCCCCCC);
    textPaint.setColor(accent);
    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
        getResources().getDisplayMetrics()));
    // The filled bar is 1.5dp thick and the empty bar 1dp; textOffset is the gap on each side of
    // the number.
    reachedHeight = dp(1.5f);
    unreachedHeight = dp(1f);
    textOffset = dp(3f);
  }

  private float dp(float value) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
        getResources().getDisplayMetrics());
  }

  /**
   * Sets the progress in percent, 0 to 100, and redraws.
   */
  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }

  /**
   * As wide as the parent allows; as tall as the number's text.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The text height is descent minus ascent, rounded up, because ascent is negative.
    int textHeight = (int) Math.ceil(textPaint.descent() - textPaint.ascent());
    int height = Math.max(textHeight, (int) Math.ceil(reachedHeight));
    // Takes the width the parent offers, and at least the height of the text.
    setMeasuredDimension(
        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
  }

  /**
   * Draws the filled bar up to the progress, the number after it, and the empty bar from the
   * number to the right edge. The number stops at the right edge when the progress nears 100.
   */
  @Override protected void onDraw(Canvas canvas) {
    String text = progress + "%";
    float textWidth = textPaint.measureText(text);
    float left = getPaddingLeft();
    float right = getWidth() - getPaddingRight();
    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

    // Progress scales the usable width: from 0 to 200 at 50% the filled part ends at 100.
    float reachedEnd = left + (right - left) * progress / 100f;
    // From 0 to 200 with a 20px label at 95%, 190 + 3 would run past the edge, so the label starts
    // at 180.
    float textStart = Math.min(reachedEnd + textOffset, right - textWidth);
    // At 0% the label starts at left + textOffset, so no filled bar is drawn.
    if (textStart - textOffset > left) {
      canvas.drawRect(left, centerY - reachedHeight / 2f, textStart - textOffset,
          centerY + reachedHeight / 2f, reachedPaint);
    }
    // Moves the baseline so the text's visual middle lands on centerY.
    float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
    canvas.drawText(text, textStart, textBaseline, textPaint);
    // The empty bar resumes one gap after the label and is skipped when the label reaches the
    // right edge.
    float unreachedStart = textStart + textWidth + textOffset;
    if (unreachedStart < right) {
      canvas.drawRect(unreachedStart, centerY - unreachedHeight / 2f, right,
          centerY + unreachedHeight / 2f, unreachedPaint);
    }
  }
}
