/*
 * Stand-in for the Ivory ad SDK (not served here): the called members only. It loads the config
 * and records what the app asks of it, and shows no ads.
 */
package com.torverel.ivorysdk.core;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class Ivory_Java {

  public static final Ivory_Java Instance = new Ivory_Java();

  private static final String TAG = "Ivory";

  public final AdsModule Ads = new AdsModule();
  public final EventsModule Events = new EventsModule();

  private JSONObject config;

  private Ivory_Java() {
  }

  /** Parses the SDK config; an invalid one is refused as the SDK would. */
  public void LoadConfig(String json) throws JSONException {
    config = new JSONObject(json);
  }

  public static final class AdsModule {

    public void Initialize() {
      Log.i(TAG, "ads initialized; this stand-in shows no ads");
    }

    public void Disable() {
      Log.i(TAG, "ads disabled");
    }
  }

  public static final class EventsModule {

    public void Emit(String event) {
      Log.i(TAG, "event " + event);
    }
  }
}
