/*
 * Walks a class hierarchy to read one field by name through reflection, lifting the access check
 * on the field it finds.
 */
package lib.core.android.util;

import java.lang.reflect.Field;

/**
 * Reads fields that are not accessible otherwise.
 */
public final class ReflectionUtils {

  private ReflectionUtils() {
  }

  /**
   * Returns the value of the named field of {@code target}. The field may be private and may be
   * declared in any superclass of the target's class.
   */
  public static Object getField(Object target, String name)
      throws NoSuchFieldException, IllegalAccessException {
    // Starts at the runtime class and goes up, so a field declared lower down hides one of the
    // same name higher up. A null target throws NullPointerException.
    for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
      try {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
      } catch (NoSuchFieldException ignored) {
        // Try the superclass.
      }
    }
    // Reached only after Object has been searched; only the name is reported.
    throw new NoSuchFieldException(name);
  }
}
