/*
 * Activity base that puts a toolbar-driven start-side navigation drawer around a layout chosen by
 * getLayoutId(). onCreate looks up the drawer and toolbar by id and attaches an
 * ActionBarDrawerToggle. The later lifecycle callbacks resync that toggle, so onCreate must run
 * first or they hit a null field. The Back key and the toolbar home button both close an open
 * drawer, and the home button also opens a closed one.
 */
package com.jrummyapps.android.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import lib.core.base.res.Ids;
import lib.core.base.res.Layouts;
import lib.core.base.res.Strings;

import com.jrummyapps.android.radiant.activity.RadiantAppCompatActivity;

public class RadiantDrawerActivity extends RadiantAppCompatActivity {

    private DrawerLayout drawerLayout;

    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can alter the toolbar, so the toggle icon is redrawn from the
        // drawer's current state.
        drawerToggle.syncState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        drawerLayout = findViewById(Ids.drawer_layout);
        final Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        // Open and close events invalidate the options menu, so it is rebuilt to suit the drawer's
        // state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, Strings.drawer_open, Strings.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        // Registering the toggle as a listener lets its indicator follow drawer slides and state
        // changes.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setStatusBarBackgroundColor(getConfig().getStatusBarColor());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing again after the restore completes shows the right indicator if the drawer came
        // back open.
        drawerToggle.syncState();
    }

    @Override
    public int getThemeStyleRes() {
        return getConfig().getDrawerThemeResId();
    }

    @LayoutRes
    protected int getLayoutId() {
        return Layouts.drawer_activity;
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

}
