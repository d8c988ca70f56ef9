/*
 * PreferenceActivity base that combines two delegates. The ActivityDelegate is built from
 * getThemeStyleRes() and getConfig() and is first needed in attachBaseContext. The
 * AppCompatDelegate takes over content views, menu inflation, option-menu invalidation, titles and
 * configuration changes. Both delegates are created lazily on first access, and resources are
 * wrapped once in WrappedResources. Lifecycle callbacks reach one or both delegates, each at a
 * fixed point relative to the framework call.
 */
package com.jrummyapps.android.radiant.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import lib.common.android.theme.ImageRequestManager;
import lib.common.android.theme.WrappedResources;
import lib.common.android.theme.delegate.ActivityDelegate;

public abstract class RadiantPreferenceActivity extends PreferenceActivity implements AppCompatDelegateProvider, ConfigProvider {

  private ActivityDelegate delegate;
  private AppCompatDelegate appCompatDelegate;
  private WrappedResources wrappedResources;

  @NonNull
  public ActivityDelegate getDelegate() {
    if (delegate == null) {
      delegate = ActivityDelegate.create(this, getConfig(), getThemeStyleRes());
    }
    return delegate;
  }

  @Override
  public AppCompatDelegate getAppCompatDelegate() {
    if (appCompatDelegate == null) {
      // Created with no callback. This single instance is kept for the activity's lifetime and
      // reused by every forwarding method.
      appCompatDelegate = AppCompatDelegate.create(this, null);
    }
    return appCompatDelegate;
  }

  public abstract int getThemeStyleRes();

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(getDelegate().wrapContext(newBase));
  }

  @Override
  @NonNull
  public MenuInflater getMenuInflater() {
    // Menus are inflated through the AppCompatDelegate's inflater rather than the platform one.
    return getAppCompatDelegate().getMenuInflater();
  }

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    getAppCompatDelegate().addContentView(view, params);
  }

  @Override
  public void invalidateOptionsMenu() {
    // Invalidation is handled by the AppCompatDelegate instead of the platform implementation.
    getAppCompatDelegate().invalidateOptionsMenu();
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    // All three setContentView overloads and addContentView pass through the AppCompatDelegate
    // rather than the platform implementation.
    getAppCompatDelegate().setContentView(layoutResID);
  }

  @Override
  public void setContentView(View view) {
    getAppCompatDelegate().setContentView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    getAppCompatDelegate().setContentView(view, params);
  }

  @Override
  public Resources getResources() {
    if (wrappedResources == null) {
      // The first super.getResources() result is wrapped once and kept.
      wrappedResources = new WrappedResources(getConfig(), super.getResources());
    }
    return wrappedResources;
  }

  @NonNull
  @Override
  public ImageRequestManager getConfig() {
    return ImageRequestManager.getInstance();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The AppCompatDelegate sees a configuration change only after the framework has handled it.
    getAppCompatDelegate().onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters here. The ActivityDelegate runs first. installViewFactory must precede any
    // layout inflation, which is why both delegate calls come before super.onCreate.
    getDelegate().onCreate(savedInstanceState);
    getAppCompatDelegate().installViewFactory();
    getAppCompatDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Only the ActivityDelegate is told about the options menu; the AppCompatDelegate is not
    // called here.
    getDelegate().onCreateOptionsMenu(menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // AppCompatDelegate teardown runs after the framework's onDestroy.
    getAppCompatDelegate().onDestroy();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The AppCompatDelegate finishes its post-create step before the ActivityDelegate's
    // onPostCreate runs.
    getAppCompatDelegate().onPostCreate(savedInstanceState);
    getDelegate().onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    // The AppCompatDelegate is resumed only after the framework's onPostResume.
    getAppCompatDelegate().onPostResume();
  }

  @Override
  protected void onResume() {
    super.onResume();
    getDelegate().onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    getDelegate().onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The AppCompatDelegate is stopped after the framework's onStop.
    getAppCompatDelegate().onStop();
  }

  @Override
  protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    // Keeps the AppCompatDelegate's title in step with the platform title after each change.
    getAppCompatDelegate().setTitle(title);
  }
}
