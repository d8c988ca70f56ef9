/*
 * Holds the theme attribute the one-argument DefaultArrowDrawable constructor uses.
 */
package app.shapes.arrow;

import com.valdaza.apps.boot.animations.R;

public final class DefaultAttrs {

  public static final int defaultAttr = R.attr.arrowDrawableStyle;
}
