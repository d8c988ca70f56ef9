package com.valdaza.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stands in for the old in-house popup library's ActionPopupMenu (not to be had): a popup under a
 * view with a column of icon-and-text rows; a tapped row tells the listener its id and closes the
 * popup.
 */
public class ActionPopupMenu {
	/** Told the id of the tapped row. */
	public interface OnItemClickListener {
		void onItemClick(int id);
	}

	private final Context context;
	private int iconWidth, iconHeight;
	private LinearLayout rows;
	private PopupWindow popup;
	private OnItemClickListener listener;

	public ActionPopupMenu(Context context) {
		this.context = context;
	}

	public void setIconSize(float width, float height) {
		iconWidth = (int) width;
		iconHeight = (int) height;
	}

	public void prepare() {
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		popup = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
	}

	public void addItem(final SortMenuItem item) {
		TextView row = new TextView(context);
		row.setText(item.title);
		row.setTextColor(item.color != null ? item.color : Color.WHITE);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(iconWidth / 4, iconHeight / 8, iconWidth / 2, iconHeight / 8);
		row.setCompoundDrawablePadding(iconWidth / 4);
		if (item.icon != null) {
			item.icon.setBounds(0, 0, iconWidth, iconHeight);
			row.setCompoundDrawables(item.icon, null, null, null);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (listener != null)
					listener.onItemClick(item.id);
			}
		});
		rows.addView(row);
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
