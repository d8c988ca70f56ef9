package app.shapes.arrow;

/**
 * Theme attribute the one-argument DefaultArrowDrawable constructor passes as defStyleAttr.
 */
public final class DefaultAttrs {

  public static final int defaultAttr = 2130969392;
}
