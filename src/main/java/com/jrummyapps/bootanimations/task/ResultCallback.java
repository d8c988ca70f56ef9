package com.jrummyapps.bootanimations.task;

import androidx.annotation.Nullable;

/**
 * Callable interface to receive results from an operation.
 *
 * @param <T> Type of the object to consume.
 */
public interface ResultCallback<T> {

  /**
   * Consume the result of an operation.
   *
   * @param result    Result if the operation is successful, null otherwise.
   * @param exception Exception describing the error, if the operation failed, null otherwise.
   */
  public void onResult(@Nullable T result, @Nullable Exception exception);
}
