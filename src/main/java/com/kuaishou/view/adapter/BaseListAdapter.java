/*
 * Base for list adapters that keeps the context, an inflater made from it and the caller's item
 * list. It answers count, item and id from that list, so subclasses only write getView.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {
	
	/**
	 * Context
	 */
	protected Context context;
	/**
	 * LayoutInflater
	 */
	protected LayoutInflater inflater;
	/**
	 * 主要用于存放用于ListView填充的数据
	 */
	protected List<E> items;

	
	public BaseListAdapter(Context context, List<E> items) {
		super();
		setContext(context);
		this.items = items;	
	}
	
	
	
	private void setContext(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}



	@Override
	public int getCount() {
		// A null list makes count and item lookups throw instead of showing an empty list.
		if (items == null) {
			throw new RuntimeException("填充数据datalist不能为null");
		}
		return items.size();
	}

	@Override
	public E getItem(int position) {
		if (items == null) {
			throw new RuntimeException("填充数据datalist不能为null");
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
