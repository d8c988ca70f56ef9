/*
 * The direction value ObservableGridView updates as it scrolls and reports when the finger leaves.
 */
package com.jrummyapps.android.widget.observablescrollview;

/**
 * Direction of the last scroll: UP when the content moved up (scroll position grew), DOWN when it
 * moved down, STOP when it did not move.
 */
public enum ScrollState {
  STOP,
  UP,
  DOWN
}
