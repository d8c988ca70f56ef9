/*
 * Builds named events with ordered parameters and logs them at info level under the current
 * config's tag.
 */
package core.ext.android.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named analytics events with key/value parameters. There is no backend: a sent event is logged.
 */
public final class Analytics {

  /**
   * Volatile, so a config set by init on one thread is seen by events sent from another.
   */
  private static volatile AnalyticsConfig config = AnalyticsConfig.create();

  private Analytics() {
  }

  public static void init(AnalyticsConfig config) {
    Analytics.config = config;
  }

  /** Starts an event; add parameters with {@link Event#put} and finish with {@link Event#send}. */
  public static Event event(String name) {
    return new Event(name);
  }

  /** One event being built. */
  public static final class Event {

    private final String name;
    /**
     * Parameters print in the order they were put; putting a key again replaces its value.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    Event(String name) {
      this.name = name;
    }

    public Event put(String key, Object value) {
      params.put(key, value);
      return this;
    }

    public void send() {
      // The tag is read at send time, so an event built before init is logged with the newer tag.
      Log.i(config.tag, name + " " + params);
    }
  }
}
