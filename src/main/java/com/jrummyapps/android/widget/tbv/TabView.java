/*
 * A tab label whose text and icon always show the same colour, with alpha set apart from the
 * colour. Every setter stores its value and calls applyColor, which combines them into the text
 * colour and the icon tint.
 */
package com.jrummyapps.android.widget.tbv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of a {@link TabBarView}: its icon, if any, above its title, both in a colour with an
 * alpha of its own (0 to 255) applied on top.
 */
public class TabView extends AppCompatTextView {

  private static final int DEFAULT_COLOR = Color.WHITE;

  private int color = DEFAULT_COLOR;
  private int alpha = 255;

  public TabView(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    setSingleLine();
    setAllCaps(true);
    applyColor();
  }

  /** Colours the tab. */
  public void setColor(int color) {
    this.color = color;
    applyColor();
  }

  /** Back to the default colour. */
  public void reset() {
    setColor(DEFAULT_COLOR);
  }

  /** Sets the tab's alpha, 0 (clear) to 255 (opaque). */
  public void setAlpha(int alpha) {
    // Overloads View.setAlpha(float) rather than overriding it, so only the colour's alpha
    // changes, not the view's.
    this.alpha = alpha;
    applyColor();
  }

  /** Shows the icon above the title. */
  public void setIcon(int resId) {
    setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    // Applies the colour again so the new icon gets the tint too.
    applyColor();
  }

  private void applyColor() {
    // The stored alpha replaces the colour's own: colour 0x80FF0000 with alpha 255 gives
    // 0xFFFF0000.
    int argb = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    setTextColor(argb);
    for (Drawable drawable : getCompoundDrawables()) {
      if (drawable != null) {
        // mutate() keeps the tint off other users of the same drawable.
        drawable.mutate().setColorFilter(argb, PorterDuff.Mode.SRC_IN);
      }
    }
  }
}
