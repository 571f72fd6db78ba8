/*
 * Base for list adapters backed by a List. Count and items are read straight from that list, and
 * each row view is either the recycled one or inflated from a layout resource.
 */
package com.zenlato.da.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的公共部分：数据为一个 List，每行由 layout 生成
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final List<T> list;

	protected SimpleListAdapter(Context context, List<T> list) {
		this.context = context;
		// The caller's list is kept by reference, so later changes to it show once the adapter is
		// notified.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not stay with an item when the list is reordered.
		return position;
	}

	/** 复用的行，没有时由 layout 生成 */
	protected View row(View convertView, ViewGroup parent, int layout) {
		// attachToRoot is false: the parent only supplies layout params, and the list adds the row
		// itself.
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
	}
}
