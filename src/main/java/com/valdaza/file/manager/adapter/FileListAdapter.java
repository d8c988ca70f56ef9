/*
 * Adapts a list of FileItem objects to the platform's one-line list rows, showing each file's name
 * with a trailing slash for folders. The list is replaced whole through setItems, which also tells
 * attached views to redraw.
 */
package com.valdaza.file.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdaza.file.manager.browser.FileItem;

import java.util.ArrayList;
import java.util.List;

/** Rows of file names, folders ending in a slash. */
public class FileListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Starts empty, so getCount is 0 before the first setItems; every element must be a FileItem,
	 * or getView fails its cast.
	 */
	private List items = new ArrayList();

	public FileListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List items) {
		// The given list is kept by reference, so later changes to it show only after another
		// notify.
		this.items = items;
		notifyDataSetChanged();
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one; the cast holds because simple_list_item_1 is
		// a single TextView.
		TextView v = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		FileItem item = (FileItem) items.get(position);
		v.setText(item.getFile().getName() + (item.getFile().isDirectory() ? "/" : ""));
		return v;
	}
}
