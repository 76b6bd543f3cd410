package com.vallelia.jiocandidate.parent;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.utility.ScreenDimension;

/**
 * Parent of the app's dialogs: a dialog without a window title, sized as a share of the screen,
 * whose layout may hold the header (title and close button).
 */
public class DMSDialogFragment extends DialogFragment {

	protected View view;
	protected BaseActivity mActivity;
	private double widthShare, heightShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before the dialog is built, so the window has no title.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Throws ClassCastException unless the host is a BaseActivity.
		mActivity = (BaseActivity) getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A share left at 0 keeps the layout's own size. The window exists only by onStart. With
		// 0.8 on a 1080-pixel-wide screen the width is 864.
		if (widthShare > 0 && heightShare > 0) {
			getDialog().getWindow().setLayout((int) (ScreenDimension.SCREEN_WIDTH * widthShare),
					(int) (ScreenDimension.SCREEN_HEIGHT * heightShare));
		}
	}

	/** The dialog's width as a share of the screen's, e.g. 0.8. */
	public void setWidth(double share) {
		widthShare = share;
	}

	/** The dialog's height as a share of the screen's. */
	public void setHeight(double share) {
		heightShare = share;
	}

	/**
	 * view is null unless a subclass sets it, so this and enableHeaderCancelButton must come after
	 * that.
	 */
	public void setTitleText(String title) {
		((TextView) view.findViewById(R.id.title)).setText(title);
	}

	/** Makes the header's close button, described by the given text, dismiss the dialog. */
	public void enableHeaderCancelButton(String description) {
		View cancel = view.findViewById(R.id.cancel);
		cancel.setContentDescription(description);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
