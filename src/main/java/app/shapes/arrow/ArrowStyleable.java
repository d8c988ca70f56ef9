package app.shapes.arrow;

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
    2130969511,
    2130969512,
    2130969517,
    2130969518,
  };

  public static final int[] tailAttrs = {
    2130969514,
    2130969517,
    2130969518,
  };

  public static final int[] colorAttrs = {
    2130969513,
    2130969515,
    2130969519,
    2130969520,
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
