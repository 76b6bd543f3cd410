/*
 * Backs a list of preview documents with a case-insensitive filename filter. setList fills both
 * the full list and the shown list. getFilter builds a matching subset from the full list, and
 * publishResults swaps it into filteredList, which getCount, getItem and getView read. Each row
 * reuses a PreviewDocumentListViewHolder kept in the row view's tag, and binds the item and the
 * shared label to it.
 */
package com.vallelia.jiocandidate.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.vallelia.jiocandidate.bean.CandidatePreviewFiles;
import com.vallelia.jiocandidate.viewholder.PreviewDocumentListViewHolder;

import java.util.ArrayList;

/**
 * The lint suppression covers the toLowerCase calls in the filter, which use the device's default
 * locale.
 */
@SuppressLint("DefaultLocale")
public class PreviewDocumentsAdapter extends BaseAdapter implements Filterable {

	/** List of all preview documents */
	private ArrayList<CandidatePreviewFiles> list = new ArrayList<>();
	private ArrayList<CandidatePreviewFiles> filteredList = new ArrayList<CandidatePreviewFiles>();
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the most recently bound
	 * row.
	 */
	private PreviewDocumentListViewHolder holder;
	/**
	 * Activity on which list is to displayed.
	 */
	private Activity mActivity;
	private String label;

	/**
	 * Constructor
	 * 
	 * @param mActivity
	 */
	public PreviewDocumentsAdapter(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {

		int itemSize = 0;
		// An empty list gives 0, the same as its size.
		if (filteredList.size() > 0) {

			itemSize = filteredList.size();
		}

		return itemSize;
	}

	@Override
	public Object getItem(int position) {

		// Returns null only when nothing is shown; otherwise an out-of-range position throws from
		// ArrayList.get.
		return filteredList.size() > 0 ? filteredList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new PreviewDocumentListViewHolder(mActivity);
			convertView = holder.getConvertView();
			convertView.setTag(holder);
		} else {
			holder = (PreviewDocumentListViewHolder) convertView.getTag();
		}
		notifyDataSetChanged();
		holder.setData(filteredList.get(position));
		// The same label goes to every row, so setLabel takes effect on rows bound after it is
		// called.
		holder.setLabel(label);
		holder.applyData();
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				filteredList = (ArrayList<CandidatePreviewFiles>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// The filter thread builds a new list; publishResults hands it to getCount and
				// getView on the UI thread.
				ArrayList<CandidatePreviewFiles> filtered = new ArrayList<CandidatePreviewFiles>();
				// The constraint is lowercased, like each filename, so a query of "PAN" becomes
				// "pan" and matches a filename such as "Pan_Card.jpg".
				String data = constraint.toString().toLowerCase();

				// An empty query copies the whole list, which restores the unfiltered view.
				if (data.length() > 0) {
					for (int i = 0; i < list.size(); i++) {
						String filename = list.get(i).getFilename();
						// A null filename would throw here, so each item in the list needs a
						// non-null name.
						if (filename.toLowerCase().contains(data)) {

							filtered.add(list.get(i));
						}
					}
				} else {

					filtered.addAll(list);
				}

				results.count = filtered.size();
				results.values = filtered;
				return results;
			}
		};
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<CandidatePreviewFiles> getList() {
		return list;
	}

	public void setList(ArrayList<CandidatePreviewFiles> list) {
		// Appends to both lists rather than replacing them, so a second call keeps the earlier
		// items and adds the new ones after them.
		this.list.addAll(list);

		filteredList.addAll(list);
	}

}
