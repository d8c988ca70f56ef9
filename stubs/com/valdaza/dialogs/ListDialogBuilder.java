package com.valdaza.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaza.apps.boot.animations.R;

/**
 * Stands in for the old in-house dialog library's ListDialogBuilder (not to be had): a list dialog
 * of plain rows, rows with icon and summary, or single choice rows.
 */
public class ListDialogBuilder {
	private final AlertDialog.Builder builder;
	private boolean canceledOnTouchOutside = true;

	public ListDialogBuilder(Context context, int theme) {
		builder = new AlertDialog.Builder(context, theme);
	}

	public ListDialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ListDialogBuilder setTitle(int title) {
		builder.setTitle(title);
		return this;
	}

	public ListDialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public ListDialogBuilder setIcon(int icon) {
		builder.setIcon(icon);
		return this;
	}

	public ListDialogBuilder setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public ListDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
		return this;
	}

	public ListDialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
		builder.setItems(items, listener);
		return this;
	}

	/** Rows of title, icon and summary; the three arrays are parallel. */
	public ListDialogBuilder setItems(final String[] titles, final Drawable[] icons,
			final String[] summaries, DialogInterface.OnClickListener listener) {
		final LayoutInflater inflater = LayoutInflater.from(builder.getContext());
		builder.setAdapter(new ArrayAdapter<String>(builder.getContext(), R.layout.old_list_item,
				R.id.old_item_title, titles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView
						: inflater.inflate(R.layout.old_list_item, parent, false);
				((ImageView) v.findViewById(R.id.old_item_icon)).setImageDrawable(icons[position]);
				((TextView) v.findViewById(R.id.old_item_title)).setText(titles[position]);
				((TextView) v.findViewById(R.id.old_item_summary)).setText(summaries[position]);
				return v;
			}
		}, listener);
		return this;
	}

	public ListDialogBuilder setSingleChoiceItems(String[] items, int checked,
			DialogInterface.OnClickListener listener) {
		builder.setSingleChoiceItems(items, checked, listener);
		return this;
	}

	public ListDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public ListDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public AlertDialog show() {
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		return dialog;
	}
}
