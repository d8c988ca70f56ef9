/*
 * FragmentActivity base that lazily builds one ActivityDelegate and one WrappedResources, both
 * from getConfig(). The delegate is created when attachBaseContext wraps the base context, and it
 * then receives the forwarded lifecycle callbacks. The delegate's onCreate runs before the
 * framework's. Its onStart, onResume and onPostCreate run after the framework's.
 */
package com.jrummyapps.android.radiant.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentActivity;

import lib.common.android.theme.ImageRequestManager;
import lib.common.android.theme.WrappedResources;
import lib.common.android.theme.delegate.ActivityDelegate;

public abstract class RadiantFragmentActivity extends FragmentActivity implements ConfigProvider {

  private ActivityDelegate delegate;
  private WrappedResources wrappedResources;

  @NonNull
  public ActivityDelegate getDelegate() {
    if (delegate == null) {
      // First reached from attachBaseContext, before onCreate, so getThemeStyleRes() and
      // getConfig() cannot rely on state set in onCreate.
      delegate = ActivityDelegate.create(this, getConfig(), getThemeStyleRes());
    }
    return delegate;
  }

  @StyleRes
  public abstract int getThemeStyleRes();

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(
        getDelegate()
            .wrapContext(newBase)
    );
  }

  @Override
  public Resources getResources() {
    if (wrappedResources == null) {
      // Wraps the first super.getResources() result and keeps it for the activity's lifetime.
      wrappedResources = new WrappedResources(getConfig(), super.getResources());
    }
    return wrappedResources;
  }

  @NonNull
  @Override
  public ImageRequestManager getConfig() {
    // Shared singleton. An override changes the instance used by both the delegate and the
    // resource wrapper.
    return ImageRequestManager.getInstance();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called ahead of super.onCreate so the delegate acts before the framework's creation work.
    getDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getDelegate().onCreateOptionsMenu(menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getDelegate().onPostCreate(savedInstanceState);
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
}
