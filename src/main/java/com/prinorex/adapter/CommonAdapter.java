package com.prinorex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for rows of one layout. Rows are reused through their ViewHolder, and subclasses
 * fill each row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private final int mLayoutId;
	private List<T> mDatas = new ArrayList<T>();

	public CommonAdapter(Context context, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	/**
	 * Shows the given items in place of the ones before.
	 */
	public void setDatas(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(vh, getItem(position), position);
		return vh.getConvertView();
	}

	public abstract void convert(ViewHolder vh, T item, int position);
}
