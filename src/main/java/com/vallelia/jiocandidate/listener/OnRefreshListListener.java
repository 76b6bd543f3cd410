package com.vallelia.jiocandidate.listener;

/**
 * Told when the list of files to upload has changed and must be shown again.
 */
public interface OnRefreshListListener {

	/**
	 * Carries no data, so implementers read the list again themselves.
	 */
	void onRefreshList();
}
