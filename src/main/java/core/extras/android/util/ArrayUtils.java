/*
 * Static array searches with no state.
 */
package core.extras.android.util;

import java.util.Objects;

/**
 * Array helpers.
 */
public final class ArrayUtils {

  private ArrayUtils() {
  }

  /** Whether array holds an element equal to value. */
  public static boolean contains(String[] array, String value) {
    for (String element : array) {
      // Objects.equals lets a null value match a null element. A null array throws
      // NullPointerException.
      if (Objects.equals(element, value)) {
        return true;
      }
    }
    return false;
  }
}
