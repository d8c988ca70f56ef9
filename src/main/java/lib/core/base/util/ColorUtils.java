/*
 * Pure functions on packed ARGB ints that split colours into channels with android.graphics.Color
 * and repack them, so each channel stays within 0 to 255 as long as the factors and the ratio stay
 * in their stated ranges.
 */
package lib.core.base.util;

import android.graphics.Color;

/**
 * Color arithmetic on packed ARGB ints.
 */
public final class ColorUtils {

  private ColorUtils() {
  }

  /** Multiplies the color's alpha by factor (0 to 1). */
  public static int adjustAlpha(int color, float factor) {
    // Alpha 255 with factor 0.8 gives 204.
    int alpha = Math.round(Color.alpha(color) * factor);
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
  }

  /**
   * Mixes two colors channel by channel. ratio is the weight of to: 0 gives from, 1 gives to.
   */
  public static int blend(float ratio, int from, int to) {
    float inverse = 1f - ratio;
    int a = Math.round(Color.alpha(from) * inverse + Color.alpha(to) * ratio);
    // With ratio 0.25 from pure red to pure blue, red is round(255 × 0.75) = 191 and blue is
    // round(63.75) = 64.
    int r = Math.round(Color.red(from) * inverse + Color.red(to) * ratio);
    int g = Math.round(Color.green(from) * inverse + Color.green(to) * ratio);
    int b = Math.round(Color.blue(from) * inverse + Color.blue(to) * ratio);
    return Color.argb(a, r, g, b);
  }

  /** Scales the color's brightness (HSV value) by factor; 0.85 gives a 15% darker color. */
  public static int darken(int color, float factor) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    // A value of 0.8 scaled by 0.85 becomes 0.68, while hue, saturation and alpha are kept.
    hsv[2] *= factor;
    return Color.HSVToColor(Color.alpha(color), hsv);
  }

  /**
   * Whether the color's perceived luminance (0 black to 1 white) is below threshold. With 0.75
   * only very light colors count as not dark.
   */
  public static boolean isDark(int color, double threshold) {
    double luminance =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    return luminance < threshold;
  }
}
