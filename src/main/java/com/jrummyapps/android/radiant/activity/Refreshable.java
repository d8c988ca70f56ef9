/*
 * Declares a single no-argument refresh() for implementers to define.
 */
package com.jrummyapps.android.radiant.activity;

public interface Refreshable {
  void refresh();
}
