package app.shapes.arrow;

import com.valdaza.apps.boot.animations.R;

public final class ArrowStyleable {

  /**
   * Arrays for obtainStyledAttributes, kept in ascending order; TypedArray indices refer to
   * positions in the array passed.
   */
  public static final int[] arrowAttrs = {
    2130968644,
    2130968645,
    2130968670,
    2130968779,
    2130968914,
    2130969034,
    2130969438,
    2130969511,
    2130969512,
    2130969514,
    2130969516,
    2130969556,
  };

  public static final int[] arrowHeadAttrs = {
    R.attr.arrowTopBeamOffset,
    R.attr.arrowTopBeamLength,
    R.attr.arrowHeadHeight,
    R.attr.arrowHeadWidth,
  };

  public static final int[] tailAttrs = {
    R.attr.arrowTailLength,
    R.attr.arrowHeadHeight,
    R.attr.arrowHeadWidth,
  };

  public static final int[] colorAttrs = {
    R.attr.arrowColor,
    R.attr.arrowSize,
    R.attr.arrowRotationEnabled,
    R.attr.arrowStrokeWidth,
  };

  /**
   * startIndex through widthIndex are read from arrowHeadAttrs; colorIndex through strokeIndex are
   * read from colorAttrs.
   */
  public static final int startIndex = 0;
  public static final int endIndex = 1;
  public static final int heightIndex = 2;
  public static final int widthIndex = 3;
  public static final int colorIndex = 0;
  public static final int strokeWidthIndex = 1;
  public static final int antiAliasIndex = 2;
  public static final int strokeIndex = 3;
}
