/*
 * Sends each error to logcat and then to every planted Tree with the same priority, tag and
 * message. The tag is the simple name of the class that called error, taken from the current stack
 * trace.
 */
package app.common.core.utils;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide logging: messages go to logcat and to every planted {@link Tree}.
 */
public final class LogUtils {

  /**
   * A copy-on-write list lets plant run on another thread while error iterates, without a
   * ConcurrentModificationException.
   */
  private static final List<Tree> FOREST = new CopyOnWriteArrayList<>();

  private LogUtils() {
  }

  /** Adds a tree that receives every later log call. */
  public static void plant(Tree tree) {
    FOREST.add(tree);
  }

  /** Logs the throwable at {@link Log#ERROR}, tagged with the calling class's simple name. */
  public static void error(Throwable t) {
    String tag = callerTag();
    String message = String.valueOf(t);
    Log.e(tag, message, t);
    for (Tree tree : FOREST) {
      tree.log(Log.ERROR, tag, message, t);
    }
  }

  private static String callerTag() {
    // Index 0 is callerTag, 1 is error, 2 is the caller.
    String className = new Throwable().getStackTrace()[2].getClassName();
    // For "app.ui.MainActivity$1" this gives "MainActivity$1" and then "MainActivity"; a name
    // starting with '$' stays whole, since inner must be above 0.
    String simpleName = className.substring(className.lastIndexOf('.') + 1);
    int inner = simpleName.indexOf('$');
    return inner > 0 ? simpleName.substring(0, inner) : simpleName;
  }

  /** A log destination. */
  public abstract static class Tree {

    protected abstract void log(int priority, String tag, String message, Throwable t);
  }
}
