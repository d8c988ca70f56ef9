/*
 * Tests BackgroundTask with a Task that logs its hooks and blocks on a latch in doInBackground.
 * The first test runs tasks synchronously on the test thread, once released and once cancelled
 * beforehand. The second runs a task on a worker thread and cancels it from a third thread,
 * checking that the interrupt reaches the worker and leaves the cancelling thread's flag clear.
 */
package com.jrummyapps.bootanimations.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

  /** Logs its hooks, and waits in doInBackground until released or interrupted. */
  static class Task extends BackgroundTask<String> {
    final StringBuilder log = new StringBuilder();
    final CountDownLatch started = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);

    @Override public void onPreExecute() {
      log.append("pre ");
    }

    @Override public String doInBackground() {
      started.countDown();
      try {
        // Waits at most 10 seconds. The await result is ignored, so a timeout also logs "ran".
        release.await(10, TimeUnit.SECONDS);
        log.append("ran");
      } catch (InterruptedException e) {
        log.append("interrupted");
      }
      return null;
    }
  }

  @Test public void aTaskRunsAfterItsSetupUnlessCancelledFirst() {
    Task task = new Task();
    // Released beforehand, so run() finishes without blocking.
    task.release.countDown();
    task.run();
    assertEquals("pre ran", task.log.toString());

    Task cancelled = new Task();
    // Cancelled before run, so neither hook fires and the log stays empty.
    cancelled.cancel();
    cancelled.run();
    assertEquals("", cancelled.log.toString());
  }

  @Test public void cancelOffTheMainThreadInterruptsTheWorkerNotTheCaller() throws Exception {
    Task task = new Task();
    Thread worker = new Thread(task);
    worker.start();
    // Waits until doInBackground is blocked on release, so cancel reaches a task that is already
    // running.
    task.started.await(10, TimeUnit.SECONDS);
    final boolean[] callerInterrupted = new boolean[1];
    Thread caller = new Thread(() -> {
      task.cancel();
      // Thread.interrupted reads and clears this thread's flag. False means cancel did not
      // interrupt the thread that called it.
      callerInterrupted[0] = Thread.interrupted();
    });
    caller.start();
    caller.join();
    worker.join(10000);

    assertEquals("pre interrupted", task.log.toString());
    assertFalse(callerInterrupted[0]);
  }
}
