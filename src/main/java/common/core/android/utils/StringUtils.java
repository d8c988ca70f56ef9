/*
 * Cuts long text to a set length and marks the cut with an ellipsis.
 */
package common.core.android.utils;

/**
 * String helpers.
 */
public final class StringUtils {

  private StringUtils() {
  }

  /**
   * Shortens the text to at most maxLength characters, ending it with "…" when it was cut.
   */
  public static String ellipsize(String text, int maxLength) {
    if (text.length() <= maxLength) {
      return text;
    }
    // For "abcdef" and 4, this keeps "abc" and adds the ellipsis: four characters in all.
    return text.substring(0, maxLength - 1) + "\u2026";
  }
}
