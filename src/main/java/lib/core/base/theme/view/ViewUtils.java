/*
 * Static styling helpers that act directly on the views or framework resources passed in, keeping
 * no state between calls.
 */
package lib.core.base.theme.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.viewpager.widget.ViewPager;

/**
 * View styling helpers: elevation and overscroll edge colors.
 */
public final class ViewUtils {

  private ViewUtils() {
  }

  /** Sets the view's elevation in pixels. */
  public static void setElevation(Activity activity, View view, int elevation) {
    // The int is widened to the float that View.setElevation takes.
    view.setElevation(elevation);
  }

  /**
   * Colors the overscroll glow before Lollipop, where EdgeEffect has no color of its own. The
   * platform's glow and edge drawables share their paint through the constant state, so tinting
   * them here tints every overscroll edge of the pager.
   */
  public static void setOverscrollColor(ViewPager viewPager, int color) {
    Resources res = viewPager.getContext().getResources();
    // The framework drawables are looked up by name at runtime, since they are not part of the
    // public android.R.
    int glowId = res.getIdentifier("overscroll_glow", "drawable", "android");
    int edgeId = res.getIdentifier("overscroll_edge", "drawable", "android");
    Drawable glow = res.getDrawable(glowId);
    // SRC_IN keeps each drawable's own alpha shape and replaces its colour with the given one.
    glow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    Drawable edge = res.getDrawable(edgeId);
    edge.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

  /** Sets the color of an overscroll edge effect (API 21+). */
  public static void setEdgeColor(EdgeEffect edgeEffect, int color) {
    // A null edge throws here, and TabColorizer's reflective caller catches that.
    edgeEffect.setColor(color);
  }
}
