package com.prinorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one row of a CommonAdapter. It is kept as the row's tag, so a reused row keeps its holder.
 */
public class ViewHolder {

	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public void setText(int viewId, CharSequence text) {
		((TextView) mConvertView.findViewById(viewId)).setText(text);
	}

	public View getConvertView() {
		return mConvertView;
	}
}
