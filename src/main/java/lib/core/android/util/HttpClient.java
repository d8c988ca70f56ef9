/*
 * All calls share one OkHttpClient and therefore one connection pool. execute blocks until the
 * response arrives, and executeWithRetry loops over it. Callers own each returned Response and
 * must close it.
 */
package lib.core.android.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous HTTP calls on one shared {@link OkHttpClient}. Call it from a worker thread.
 */
public final class HttpClient {

  private static final OkHttpClient CLIENT = new OkHttpClient();

  private HttpClient() {
  }

  public static Response execute(Request request) throws IOException {
    return CLIENT.newCall(request).execute();
  }

  /**
   * Runs the request, and runs it again up to {@code retries} more times while it fails with an
   * IOException or a non-2xx response. The last attempt's response or exception is passed on.
   */
  public static Response executeWithRetry(Request request, int retries) throws IOException {
    for (int attempt = 0; ; attempt++) {
      // With retries 2, attempts 0, 1 and 2 run, three in all. A count of 0 or less gives a single
      // attempt.
      boolean last = attempt >= retries;
      try {
        Response response = execute(request);
        if (response.isSuccessful() || last) {
          return response;
        }
        // Failed responses that aren't the last are closed, so their connection goes back to the
        // pool before the next try.
        response.close();
      } catch (IOException e) {
        // Earlier IOExceptions are dropped and the loop retries at once, with no delay.
        if (last) {
          throw e;
        }
      }
    }
  }
}
