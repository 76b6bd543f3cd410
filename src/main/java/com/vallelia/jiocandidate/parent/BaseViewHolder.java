package com.vallelia.jiocandidate.parent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One list row: getConvertView builds its views, setData and applyData fill them.
 */
public abstract class BaseViewHolder {

	protected BaseActivity mActivity;
	protected LayoutInflater mInflater;

	public BaseViewHolder(Activity activity) {
		// Throws ClassCastException unless the activity is a BaseActivity.
		mActivity = (BaseActivity) activity;
		mInflater = activity.getLayoutInflater();
	}

	public abstract void setData(Object data);

	public abstract void applyData();

	public abstract View getConvertView();
}
