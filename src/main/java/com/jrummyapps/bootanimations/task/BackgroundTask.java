/*
 * Runs doInBackground on the thread that calls run, which execute hands to AsyncRunner, then posts
 * onPostExecute and the listener call to the handler from AppContext. Cancelling sets a flag that
 * is checked before work starts, may interrupt the worker, and always posts onCancelled.
 */
package com.jrummyapps.bootanimations.task;

import android.os.Looper;

import lib.core.android.app.AppContext;
import common.core.android.util.AsyncRunner;

public abstract class BackgroundTask<Result> implements Runnable {

  private static final int STATE_FINISHED = 1;
  private static final int STATE_RUNNING  = 2;

  private volatile int     state;
  private volatile boolean cancelled;
  private volatile Thread  worker;

  /**
   * When a listener is set, a failure reaches it as the exception argument instead of being
   * rethrown.
   */
  ResultCallback<Result> listener;

  private void notifyResult(final Result result, final Exception exception) {
    AppContext.getHandler().post(new Runnable() {
      @Override
      public void run() {
        // onPostExecute still runs after a failure, and then it gets null.
        onPostExecute(result);
        if (listener != null) {
          listener.onResult(result, exception);
        }
      }
    });
  }

  public final void cancel() {
    cancelTask(true);
  }

  public final void cancelTask(boolean interrupt) {
    cancelled = true;
    boolean interrupted = true;
    // Interrupts the running worker only when called off the main looper; wasInterrupted tells
    // onCancelled whether that happened.
    Thread running = worker;
    if (interrupt && running != null && Looper.myLooper() != Looper.getMainLooper()) {
      running.interrupt();
    } else {
      interrupted = false;
    }
    final boolean wasInterrupted = interrupted;
    AppContext.getHandler().post(new Runnable() {
      @Override
      public void run() {
        onCancelled(wasInterrupted);
      }
    });
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void execute() {
    AsyncRunner.execute(this);
  }

  public BackgroundTask<Result> setListener(ResultCallback<Result> listener) {
    this.listener = listener;
    return this;
  }

  public abstract Result doInBackground();

  public void onPreExecute() {
  }

  public void onPostExecute(Result result) {
  }

  public void onCancelled(boolean wasInterrupted) {
  }

  @Override
  public void run() {
    // A task cancelled before it starts skips every callback except the onCancelled that
    // cancelTask posted.
    if (cancelled) {
      return;
    }
    // onPreExecute runs on the same thread as doInBackground, not through the handler.
    onPreExecute();

    worker = Thread.currentThread();
    state = STATE_RUNNING;
    Result result = null;
    Exception exception = null;

    try {
      result = doInBackground();
    } catch (Exception e) {
      exception = e;
      if (listener == null) {
        // With no listener, the exception, checked or not, leaves run unwrapped and nothing is
        // posted.
        throw sneakyThrow(e);
      }
    } finally {
      // Clearing worker in finally keeps a later cancelTask from interrupting this thread once the
      // work has ended.
      worker = null;
    }

    state = STATE_FINISHED;
    notifyResult(result, exception);
  }

  /** Rethrows the given throwable unchanged, even if it is a checked exception. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
