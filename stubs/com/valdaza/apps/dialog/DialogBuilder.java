package com.valdaza.apps.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.valdaza.dialogs.ListDialogBuilder;
import com.valdaza.file.manager.util.DisplayUtils;

import java.util.List;

/**
 * Stands in for the old in-house dialog library's DialogBuilder (not to be had): a dialog of rows
 * with icon, title and summary, built as the list dialog does.
 */
public class DialogBuilder {
	private final ListDialogBuilder builder;

	public DialogBuilder(Context context) {
		builder = new ListDialogBuilder(context, DisplayUtils.getDialogTheme());
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		builder.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public DialogBuilder setIcon(int icon) {
		builder.setIcon(icon);
		return this;
	}

	public DialogBuilder setTitle(int title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public DialogBuilder setItems(List<DialogListItem> items, DialogInterface.OnClickListener listener) {
		String[] titles = new String[items.size()];
		String[] summaries = new String[items.size()];
		Drawable[] icons = new Drawable[items.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = items.get(i).title;
			summaries[i] = items.get(i).summary;
			icons[i] = items.get(i).icon;
		}
		builder.setItems(titles, icons, summaries, listener);
		return this;
	}

	public DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public AlertDialog show() {
		return builder.show();
	}
}
