package com.jrummyapps.bootanimations.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jrummyapps.android.widget.fab.FloatingActionsMenu;
import com.valdaza.apps.boot.animations.R;

/** A plain host for one list tab, with the FAB menu the list fragments look up in their activity. */
public class FragmentHostActivity extends AppCompatActivity {

  static final int CONTAINER_ID = 0x00c0ffee;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.Radiant_Light);
    super.onCreate(savedInstanceState);
    FrameLayout root = new FrameLayout(this);
    FrameLayout container = new FrameLayout(this);
    container.setId(CONTAINER_ID);
    root.addView(container);
    FloatingActionsMenu fabMenu = new FloatingActionsMenu(this, null);
    fabMenu.setId(R.id.floating_action_menu);
    root.addView(fabMenu);
    setContentView(root);
  }

  public void show(Fragment fragment) {
    getFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commitNow();
  }
}
