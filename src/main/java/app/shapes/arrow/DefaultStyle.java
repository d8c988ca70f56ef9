package app.shapes.arrow;

/**
 * Style resource that the one-argument DefaultArrowDrawable constructor passes as defStyleRes.
 */
public final class DefaultStyle {

  public static final int defaultStyle = 2131886427;
}
