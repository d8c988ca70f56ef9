/*
 * Holds steps shared by the fragment tests in this package. animation writes a zip and its
 * properties sidecar into a served directory. tab looks up a pager fragment by the tag the pager
 * gives it. forgetEarlierFragments drops stale fragment subscribers from the default EventBus
 * through reflection. waitFor alternates idling the main looper with short sleeps. Tests fill the
 * directory and clear subscribers before launching an activity, then use tab and waitFor
 * afterwards.
 */
package com.jrummyapps.bootanimations.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.activities.MainActivity;
import com.valdaza.apps.boot.animations.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared steps of the catalogue tests: zips with catalogue facts, and waiting on the main looper. */
final class CatalogTests {

  /**
   * Static helpers only; never instantiated.
   */
  private CatalogTests() {
  }

  /** A one-frame 100x200 animation named after the file, with its category, tags and downloads. */
  static File animation(File dir, String name, String category, String tags, int downloads, long seed) throws IOException {
    // The desc declares 100x200 at 10 fps and one part line "p 0 0 part0" holding a single frame;
    // the seed is passed on to TestZips.png, and callers give each animation its own.
    File zip = TestZips.zip(new File(dir, name + ".zip"), "100 200 10\np 0 0 part0\n",
        "part0/00000.png", TestZips.png(10, 20, seed));
    // The sidecar's name is the zip's name plus ".properties". Its category, tags and
    // download_count lines are what the catalogue tests filter, search and sort on; tags are
    // comma-separated, as in "stars, night".
    try (FileWriter out = new FileWriter(new File(dir, name + ".zip.properties"))) {
      out.write("category=" + category + "\ntags=" + tags + "\ndownload_count=" + downloads + "\n");
    }
    return zip;
  }

  /** The fragment of the main screen's tab at this position (0 Top, 1 Random, 2 Search, 3 Saved). */
  @SuppressWarnings("unchecked")
  static <T extends android.app.Fragment> T tab(MainActivity activity, int position) {
    // The tag has the form "android:switcher:<pager id>:<position>"; the lookup returns null until
    // the pager has actually created that position's fragment.
    return (T) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
  }

  /**
   * Unregisters the fragments earlier tests left on the process-wide EventBus (their activities are
   * never destroyed), so only this test's screens answer the events it causes.
   */
  @SuppressWarnings("unchecked")
  static void forgetEarlierFragments() throws Exception {
    // typesBySubscriber is EventBus's private map keyed by registered subscriber, read here only
    // for its keys.
    Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
    subscribers.setAccessible(true);
    // The keys are copied into a new list first, because unregister removes entries from the very
    // map being iterated. Only Fragment subscribers are dropped; other subscribers stay
    // registered.
    for (Object subscriber : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
      if (subscriber instanceof android.app.Fragment) {
        EventBus.getDefault().unregister(subscriber);
      }
    }
  }

  /** Runs the main looper until the condition holds (background work runs on real threads). */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    // The deadline is 20 seconds with a 20 ms sleep per round, so about a thousand checks at most,
    // each preceded by running the main looper.
    for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      Thread.sleep(20);
    }
    // Failing with an AssertionError after the deadline turns a condition that is never met into a
    // test failure instead of a hang.
    throw new AssertionError("condition not met in time");
  }
}
