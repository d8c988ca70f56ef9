/*
 * Passes tasks to one static cached thread pool, which reuses idle threads and starts new ones
 * when none is free.
 */
package common.core.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a shared background thread pool.
 */
public final class AsyncRunner {

  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

  private AsyncRunner() {
  }

  public static void execute(Runnable task) {
    EXECUTOR.execute(task);
  }
}
