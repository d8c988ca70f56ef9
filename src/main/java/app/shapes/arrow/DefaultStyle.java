/*
 * Holds the style used when that theme attribute supplies none.
 */
package app.shapes.arrow;

import com.valdaza.apps.boot.animations.R;

public final class DefaultStyle {

  public static final int defaultStyle = R.style.ArrowDrawable;
}
