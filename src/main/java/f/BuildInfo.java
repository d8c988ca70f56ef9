package f;

import kotlin.KotlinVersion;

/**
 * The Kotlin standard library version found at runtime.
 */
public final class BuildInfo {

  public static final Object version = KotlinVersion.CURRENT;

  private BuildInfo() {
  }
}
