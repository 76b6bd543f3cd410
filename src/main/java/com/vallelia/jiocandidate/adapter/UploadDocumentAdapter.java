/*
 * Feeds ImageFileDetails rows to a list view from a static list shared by every instance, so
 * setting the list through one adapter changes what all others show. getView binds each row
 * through an UploadDocumentListViewHolder kept in the row's tag, passing the current refresh
 * listener and progress flag before the item.
 */
package com.vallelia.jiocandidate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallelia.jiocandidate.bean.ImageFileDetails;
import com.vallelia.jiocandidate.listener.OnRefreshListListener;
import com.vallelia.jiocandidate.viewholder.UploadDocumentListViewHolder;

import java.util.ArrayList;

public class UploadDocumentAdapter extends BaseAdapter {

	/**
	 * Static, so it outlives any one adapter and activity and keeps its contents until replaced.
	 */
	public static ArrayList<ImageFileDetails> list = new ArrayList<>();

	private Activity mActivity;
	private UploadDocumentListViewHolder holder;
	private OnRefreshListListener listener;
	private boolean progress;

	public UploadDocumentAdapter(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {

		int itemSize = 0;
		if (list.size() > 0) {
			itemSize = list.size();
		}
		return itemSize;
	}

	@Override
	public Object getItem(int position) {

		// Null when the list is empty; otherwise the index goes straight to ArrayList.get.
		return list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new UploadDocumentListViewHolder(mActivity);
			convertView = holder.getConvertView();
			convertView.setTag(holder);
		} else {
			holder = (UploadDocumentListViewHolder) convertView.getTag();
		}
		// Listener and progress flag are pushed on each bind, so a reused row picks up the latest
		// values.
		holder.setListener(listener);
		holder.setProgressVisibility(progress);
		holder.setData(list.get(position));
		holder.applyData();
		return convertView;
	}

	public ArrayList<ImageFileDetails> getFileDetailsList() {
		return list;
	}

	public void setFileDetailsList(ArrayList<?> list) {
		// The cast is unchecked, so elements are not checked here and are only read as
		// ImageFileDetails when a row is bound.
		UploadDocumentAdapter.list = (ArrayList<ImageFileDetails>) list;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setListener(OnRefreshListListener listener) {
		this.listener = listener;
	}

	public void setProgressVisibility(boolean isShow) {
		// Stored only; visible rows show the new value after the next getView, for example after
		// notifyDataSetChanged.
		progress = isShow;
	}

}
