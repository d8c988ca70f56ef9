package com.valdaza.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stands in for the old in-house dialog library's MessageDialogBuilder (not to be had): a message
 * dialog with an icon, a title and up to two buttons.
 */
public class MessageDialogBuilder {
	private final Context context;
	private final int theme;
	private AlertDialog.Builder builder;

	public MessageDialogBuilder(Context context, int theme) {
		this.context = context;
		this.theme = theme;
	}

	/** Starts a new dialog; call before the setters. */
	public MessageDialogBuilder prepare() {
		builder = new AlertDialog.Builder(context, theme);
		return this;
	}

	public MessageDialogBuilder setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public MessageDialogBuilder setIcon(int icon) {
		builder.setIcon(icon);
		return this;
	}

	public MessageDialogBuilder setTitle(int title) {
		builder.setTitle(title);
		return this;
	}

	public MessageDialogBuilder setMessage(int message) {
		builder.setMessage(message);
		return this;
	}

	public MessageDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public MessageDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public AlertDialog show() {
		return builder.show();
	}
}
