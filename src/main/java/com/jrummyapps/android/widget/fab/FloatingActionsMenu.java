/*
 * Hosts the FloatingActionButtons declared inside it in XML together with a main button it
 * creates, and shows or hides them as a menu. After inflation, onFinishInflate collects those
 * buttons, hides them, and adds one label per button plus the main button. The buttons, labels and
 * the expanded flag are shared state read by expand, collapse and layout. Clicking the main button
 * toggles between expand and collapse, and each change is reported to the listener. Measuring and
 * layout always use the expanded arrangement: a column centred on the main button at the bottom
 * right, with each label to the left of its button.
 */
package com.jrummyapps.android.widget.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdaza.apps.boot.animations.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A main round button that expands the {@link FloatingActionButton}s declared inside this view in
 * XML: they stand above it in their XML order, each with its title as a label to its left, and
 * are hidden again when the menu collapses.
 */
public class FloatingActionsMenu extends ViewGroup {

  /** Told when the menu expands (showFabMenu) and collapses (hideFabMenu). */
  public interface OnFloatingActionsMenuUpdateListener {

    void showFabMenu();

    void hideFabMenu();
  }

  /**
   * Created in code rather than taken from XML; it is added as the last child in onFinishInflate.
   */
  private final FloatingActionButton mainButton;
  /**
   * Index i in buttons and index i in labels always belong together; both lists are filled in the
   * same order in onFinishInflate.
   */
  private final List<FloatingActionButton> buttons = new ArrayList<>();
  private final List<TextView> labels = new ArrayList<>();
  /**
   * Gap in pixels between stacked buttons, and between each button and its label.
   */
  private final int spacing;
  private OnFloatingActionsMenuUpdateListener listener;
  /**
   * Lets expand and collapse return early when called twice, so the listener hears each change
   * only once.
   */
  private boolean expanded;

  public FloatingActionsMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    spacing = dp(16);
    mainButton = new FloatingActionButton(context);
    mainButton.setImageResource(android.R.drawable.ic_input_add);
    mainButton.setContentDescription(context.getString(R.string.widgets_fab_menu));
    mainButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (expanded) {
          collapse();
        } else {
          expand();
        }
      }
    });
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Only FloatingActionButton children are kept; any other child stays in the group but is never
    // measured or laid out here.
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child instanceof FloatingActionButton) {
        FloatingActionButton button = (FloatingActionButton) child;
        // Hidden from the start, so the menu opens collapsed.
        button.setVisibility(View.GONE);
        buttons.add(button);
      }
    }
    for (FloatingActionButton button : buttons) {
      TextView label = new TextView(getContext());
      label.setText(button.title);
      label.setTextColor(Color.WHITE);
      label.setPadding(dp(8), dp(4), dp(8), dp(4));
      GradientDrawable background = new GradientDrawable();
      background.setColor(0xCC333333);
      background.setCornerRadius(dp(4));
      label.setBackground(background);
      label.setVisibility(View.GONE);
      labels.add(label);
      // Labels are added after the buttons but before the main button, so the main button is the
      // last child and is drawn above the rest.
      addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    addView(mainButton, new LayoutParams(dp(56), dp(56)));
  }

  public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
    this.listener = listener;
  }

  /**
   * Shows the buttons and their labels above the main button.
   */
  public void expand() {
    if (expanded) {
      return;
    }
    expanded = true;
    // Turns the plus icon 135 degrees; collapse turns it back to 0.
    mainButton.animate().rotation(135f).setDuration(200).start();
    for (int i = 0; i < buttons.size(); i++) {
      buttons.get(i).show();
      // A button without a title keeps its label hidden, although that label still takes space in
      // measuring.
      if (buttons.get(i).title != null) {
        labels.get(i).setVisibility(View.VISIBLE);
      }
    }
    if (listener != null) {
      listener.showFabMenu();
    }
  }

  /**
   * Hides the buttons and their labels; nothing happens when the menu is not expanded.
   */
  public void collapse() {
    if (!expanded) {
      return;
    }
    expanded = false;
    mainButton.animate().rotation(0f).setDuration(200).start();
    for (int i = 0; i < buttons.size(); i++) {
      buttons.get(i).setVisibility(View.GONE);
      labels.get(i).setVisibility(View.GONE);
    }
    if (listener != null) {
      listener.hideFabMenu();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measured as if expanded, so the menu keeps its size and the main button its place.
    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    // The main button is always 56dp square, whatever size is set on it.
    mainButton.measure(exactly(dp(56)), exactly(dp(56)));
    int width = mainButton.getMeasuredWidth();
    int height = mainButton.getMeasuredHeight();
    for (int i = 0; i < buttons.size(); i++) {
      View button = buttons.get(i);
      LayoutParams lp = button.getLayoutParams();
      // A button without a positive size in its layout params is measured at 40dp square.
      button.measure(lp.width > 0 ? exactly(lp.width) : exactly(dp(40)),
          lp.height > 0 ? exactly(lp.height) : exactly(dp(40)));
      View label = labels.get(i);
      label.measure(unspecified, unspecified);
      // The column runs through the main button's centre, so the width is half the main button,
      // half the button, the gap and the label. With 56dp, 40dp, 16dp and a 60dp label this gives
      // 28 + 20 + 16 + 60 = 124dp.
      width = Math.max(width, mainButton.getMeasuredWidth() / 2 + button.getMeasuredWidth() / 2
          + spacing + label.getMeasuredWidth());
      // Every button adds its height plus one gap: with two 40dp buttons the height is 56 + 2 ×
      // (16 + 40) = 168dp.
      height += spacing + button.getMeasuredHeight();
    }
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The column's centre sits half a main-button width in from the right edge.
    int centerX = r - l - mainButton.getMeasuredWidth() / 2;
    int bottom = b - t;
    mainButton.layout(centerX - mainButton.getMeasuredWidth() / 2, bottom - mainButton.getMeasuredHeight(),
        centerX + mainButton.getMeasuredWidth() / 2, bottom);
    bottom -= mainButton.getMeasuredHeight() + spacing;
    // Walks from the last button upwards, so the first button in XML ends up at the top.
    for (int i = buttons.size() - 1; i >= 0; i--) {
      View button = buttons.get(i);
      int w = button.getMeasuredWidth();
      int h = button.getMeasuredHeight();
      button.layout(centerX - w / 2, bottom - h, centerX + w / 2, bottom);
      View label = labels.get(i);
      int labelRight = centerX - w / 2 - spacing;
      // Centres the label vertically on its button.
      int labelTop = bottom - h / 2 - label.getMeasuredHeight() / 2;
      label.layout(labelRight - label.getMeasuredWidth(), labelTop, labelRight,
          labelTop + label.getMeasuredHeight());
      bottom -= h + spacing;
    }
  }

  private static int exactly(int size) {
    return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
  }

  /**
   * The pixel value is cut off, not rounded: 16dp at density 2.625 is 42.0 and becomes 42.
   */
  private int dp(float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        getResources().getDisplayMetrics());
  }
}
