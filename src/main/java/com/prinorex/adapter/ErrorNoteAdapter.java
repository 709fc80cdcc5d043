/*
 * Binds each ErrorNote to a list row: the add time becomes the row title, three labelled lines
 * show reason, review time and remarks, and the first title image fills the row image.
 */
package com.prinorex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.prinorex.R;
import com.prinorex.bean.ErrorNote;
import com.prinorex.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ErrorNoteAdapter extends CommonAdapter<ErrorNote> {

	public ErrorNoteAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder vh, ErrorNote item, int position) {
		vh.setText(R.id.row_title, item.getAddTime());
		// Each label is a localized resource string joined to its value with " :  ", so a null
		// field shows as the text null.
		vh.setText(
				R.id.tv_error_reason,
				mContext.getResources().getText(R.string.pick_error_reason)
						+ " :  " + item.getErrorReason());
		vh.setText(
				R.id.tv_reviewTime,
				mContext.getResources().getText(R.string.pick_review_time) + " :  "
						+ item.getReviewTime());
		vh.setText(R.id.tv_remarks,
				mContext.getResources().getText(R.string.remarks) + " :  "
						+ item.getRemarks());

		// The loader is configured and initialized from the adapter's context on every bind,
		// before the image is requested.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).build();
		ImageLoader iLoader = ImageLoader.getInstance();
		iLoader.init(config);
		ImageView iv = (ImageView) vh.getConvertView().findViewById(R.id.row_iv);
		iLoader.displayImage(Constants.FILE_PREFIX + item.getTitleImgPath1(), iv);
	}

}
