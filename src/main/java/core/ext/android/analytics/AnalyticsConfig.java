/*
 * Holds the logcat tag that analytics events are written under. create() is the only way to build
 * one, and it always gives the same tag.
 */
package core.ext.android.analytics;

/**
 * Settings for {@link Analytics}. Events are written to logcat under {@link #tag}.
 */
public final class AnalyticsConfig {

  final String tag;

  private AnalyticsConfig(String tag) {
    this.tag = tag;
  }

  /** The default configuration: logcat tag "Analytics". */
  public static AnalyticsConfig create() {
    return new AnalyticsConfig("Analytics");
  }
}
