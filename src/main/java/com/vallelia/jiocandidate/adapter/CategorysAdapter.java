/*
 * Feeds a ListView with categories. getView makes or reuses a CategoryListViewHolder, kept in the
 * row view's tag, and fills it from the item at that position. The list starts empty, so nothing
 * shows until setFileDetailsList hands over the categories.
 */
package com.vallelia.jiocandidate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallelia.jiocandidate.bean.CategoryDetails;
import com.vallelia.jiocandidate.viewholder.CategoryListViewHolder;

import java.util.ArrayList;

/**
 * The category list, one CategoryListViewHolder row per category.
 */
public class CategorysAdapter extends BaseAdapter {

	private ArrayList<CategoryDetails> list = new ArrayList<CategoryDetails>();
	private Activity mActivity;

	public CategorysAdapter(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryListViewHolder holder;
		// A new row is built only when the ListView offers no recycled view. A recycled view
		// brings its holder back through getTag, so the tag set on creation must stay a
		// CategoryListViewHolder.
		if (convertView == null) {
			holder = new CategoryListViewHolder(mActivity);
			convertView = holder.getConvertView();
			convertView.setTag(holder);
		} else {
			holder = (CategoryListViewHolder) convertView.getTag();
		}
		holder.setData(list.get(position));
		holder.applyData();
		return convertView;
	}

	/**
	 * Keeps the given list object itself, so later changes to it show in getCount and in the next
	 * getView.
	 */
	public void setFileDetailsList(ArrayList<CategoryDetails> list) {
		this.list = list;
	}
}
