/*
 * AppCompatActivity base that lazily builds one ActivityDelegate and one WrappedResources, both
 * from getConfig(). attachBaseContext wraps the incoming context through the delegate, which
 * creates the delegate before onCreate. Lifecycle callbacks are forwarded to that same instance.
 * The delegate gets onCreate ahead of the framework, and gets onStart, onResume and onPostCreate
 * after it.
 */
package com.jrummyapps.android.radiant.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;

import lib.common.android.theme.ImageRequestManager;
import lib.common.android.theme.WrappedResources;
import lib.common.android.theme.delegate.ActivityDelegate;

public abstract class RadiantAppCompatActivity extends AppCompatActivity implements ConfigProvider {

  private ActivityDelegate delegate;
  private WrappedResources wrappedResources;

  @StyleRes
  public abstract int getThemeStyleRes();

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(getRadiantDelegate().wrapContext(newBase));
  }

  @Override
  public Resources getResources() {
    if (wrappedResources == null) {
      // The first super.getResources() result is wrapped once and reused for the activity's
      // lifetime.
      wrappedResources = new WrappedResources(getConfig(), super.getResources());
    }
    return wrappedResources;
  }

  @NonNull
  @Override
  public ImageRequestManager getConfig() {
    return ImageRequestManager.getInstance();
  }

  /**
   * AppCompatActivity already defines getDelegate() for its AppCompatDelegate, so this accessor
   * has its own name. The delegate is normally first created from attachBaseContext, so
   * getThemeStyleRes() and getConfig() must already work at that point.
   */
  @NonNull
  public ActivityDelegate getRadiantDelegate() {
    if (delegate == null) {
      delegate = ActivityDelegate.create(this, getConfig(), getThemeStyleRes());
    }
    return delegate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The delegate runs before super.onCreate, so its changes are in place before the framework's
    // own creation work.
    getRadiantDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getRadiantDelegate().onCreateOptionsMenu(menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getRadiantDelegate().onPostCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    getRadiantDelegate().onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    getRadiantDelegate().onStart();
  }

  public <T extends View> T findView(@IdRes int id) {
    // The type is inferred from the assignment target, and a mismatch throws ClassCastException at
    // the caller.
    return findViewById(id);
  }
}
