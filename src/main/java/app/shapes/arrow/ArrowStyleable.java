/*
 * Holds the attribute id arrays passed to obtainStyledAttributes and the positions used to read
 * values from the returned TypedArray. An index is the position of its attribute in one array, so
 * reordering an array means updating the matching index.
 */
package app.shapes.arrow;

import com.valdaza.apps.boot.animations.R;

public final class ArrowStyleable {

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

  /**
   * DefaultArrowDrawable reads this array with topBeamOffsetIndex through headWidthIndex.
   */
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

  /**
   * The ArrowDrawable constructor reads this array with colorIndex through strokeWidthIndex.
   */
  public static final int[] drawableAttrs = {
    R.attr.arrowColor,
    R.attr.arrowSize,
    R.attr.arrowRotationEnabled,
    R.attr.arrowStrokeWidth,
  };

  /**
   * topBeamOffsetIndex through headWidthIndex are read from arrowHeadAttrs; colorIndex through
   * strokeWidthIndex are read from drawableAttrs.
   */
  public static final int topBeamOffsetIndex = 0;
  public static final int topBeamLengthIndex = 1;
  public static final int headHeightIndex = 2;
  public static final int headWidthIndex = 3;
  /**
   * Restarts at 0 because it indexes drawableAttrs, not arrowHeadAttrs.
   */
  public static final int colorIndex = 0;
  public static final int sizeIndex = 1;
  public static final int rotationEnabledIndex = 2;
  public static final int strokeWidthIndex = 3;
}
