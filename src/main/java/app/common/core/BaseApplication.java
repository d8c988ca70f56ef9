/*
 * Keeps the shared AppContext filled from the earliest point: attachBaseContext stores the base
 * context, then onCreate swaps in the Application object and creates the PermissionManager
 * singleton.
 */
package app.common.core;

import android.app.Application;
import android.content.Context;

import core.ext.android.permissions.PermissionManager;
import lib.core.android.app.AppContext;

/**
 * Application base that fills {@link AppContext} as soon as the base context is attached, before
 * any subclass code or class initializer reads it, and starts the permission manager so it knows
 * the foreground activity.
 */
public class BaseApplication extends Application {

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    AppContext.set(base);
  }

  @Override public void onCreate() {
    // Set before super.onCreate so any code run from there already sees the Application.
    AppContext.set(this);
    super.onCreate();
    PermissionManager.getInstance();
  }
}
