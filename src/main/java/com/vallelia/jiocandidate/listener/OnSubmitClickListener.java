package com.vallelia.jiocandidate.listener;

/**
 * Told the caption that the user entered for a picked image.
 */
public interface OnSubmitClickListener {

	/**
	 * Only the caption is passed; the listener must know which image it belongs to.
	 */
	void onSuccess(String caption);
}
