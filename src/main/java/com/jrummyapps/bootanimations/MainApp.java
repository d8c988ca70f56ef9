/*
 * Sets up process-wide services when the application process starts. On attach it installs
 * multidex support. In onCreate it plants a logging tree that forwards warnings and errors to
 * Crashlytics, initialises analytics, and tags crash reports with build keys. It then gives
 * non-main processes their own WebView data directory and finally initialises ads. The nested tree
 * writes to the shared Crashlytics singleton, so its custom keys describe only the most recent
 * forwarded log call.
 */
package com.jrummyapps.bootanimations;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import app.common.core.BaseApplication;
import core.ext.android.analytics.Analytics;
import core.ext.android.analytics.AnalyticsConfig;
import app.common.core.utils.LogUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jrummyapps.bootanimations.ads.AdManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MainApp extends BaseApplication {

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    android.support.multidex.MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    Logger.d("SafeDK|SafeDK: App> Lcom/jrummyapps/bootanimations/MainApp;->onCreate()V");
    DexBridge.appClassOnCreateBefore(this);
    super.onCreate();
    MultiDex.install(this);

    // Logging
    LogUtils.plant(new LogReportingTree());

    // Analytics
    Analytics.init(AnalyticsConfig.create());

    // Crashlytics
    FirebaseCrashlytics.getInstance().setCustomKey("GIT_SHA", "f97f1c4");
    FirebaseCrashlytics.getInstance().setCustomKey("BUILD_TIME", "2022-03-10T10:35Z");

    // WebView.setDataDirectorySuffix exists only from API 28, where processes of one app may not
    // share a WebView data directory. So any process whose name differs from the package name gets
    // its own suffix. The call throws if a WebView was already created in this process, and the
    // empty catch absorbs that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String processName = getProcessName(this);
      String pkgName = this.getPackageName();
      if (!TextUtils.isEmpty(processName) && !pkgName.equals(processName)) {
        try {
          WebView.setDataDirectorySuffix(processName);
        } catch (Exception ignore) {
        }
      }
    }

    // Ads
    AdManager.initialize(this);
  }

  /**
   * Finds this process's name by matching the current pid against the running app processes.
   * Returns null for a null context or when no entry matches. It also returns null when the
   * process list is null, because the loop then throws NullPointerException, which is caught
   * below.
   */
  private String getProcessName(Context context) {
    if (context == null) return null;
    try {
      ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
      if (manager != null) {
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
          if (info.pid == android.os.Process.myPid()) {
            return info.processName;
          }
        }
      }
    } catch (NullPointerException e) {
      return null;
    }
    return null;
  }

  /** Report non-fatal exception to crashes */
  static final class LogReportingTree extends LogUtils.Tree {

    /** {@inheritDoc} */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
      // Verbose, debug and info messages are dropped, and every other priority (warn, error,
      // assert) becomes a non-fatal Crashlytics report.
      if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
        return;
      }
      FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
      // These keys are overwritten on each forwarded call, so a report carries the priority, tag
      // and message of the last one.
      crashlytics.setCustomKey("priority", priority);
      crashlytics.setCustomKey("tag", tag);
      crashlytics.setCustomKey("message", message);
      if (t == null) {
        // Without a throwable, a new Exception wraps the message so Crashlytics still receives
        // something it can record.
        crashlytics.recordException(new Exception(message));
      } else {
        crashlytics.recordException(t);
      }
    }
  }
}
