/*
 * Both checks read the active network's NetworkInfo afresh on each call, so the answer is a
 * snapshot that can change right after.
 */
package lib.core.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.core.android.app.AppContext;

/**
 * Network state of the device, read from the {@link ConnectivityManager}.
 */
public final class NetworkUtils {

  private NetworkUtils() {
  }

  /** True when the active network is connected. */
  public static boolean isConnected() {
    NetworkInfo info = getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /** True when the active network is a connected Wi-Fi network. */
  public static boolean isWifiConnected() {
    NetworkInfo info = getActiveNetworkInfo();
    // A connected mobile or other non-Wi-Fi network gives false.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  private static NetworkInfo getActiveNetworkInfo() {
    ConnectivityManager manager =
        (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Null when there is no active network; both callers treat that as not connected.
    return manager.getActiveNetworkInfo();
  }
}
