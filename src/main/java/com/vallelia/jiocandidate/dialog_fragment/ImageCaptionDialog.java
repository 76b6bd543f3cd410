/*
 * Shows a captured image file in a dialog and asks for a caption for it. The image path travels in
 * the fragment arguments, so it survives re-creation. onCreateView reads the path back and, if no
 * listener was passed in, falls back to the host activity as the OnSubmitClickListener.
 * onActivityCreated then binds the views and loads a resized bitmap. Submit checks the trimmed
 * caption and, if it is valid, hands it to the listener and closes. Cancel deletes the image file
 * and closes.
 */
package com.vallelia.jiocandidate.dialog_fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.listener.OnSubmitClickListener;
import com.vallelia.jiocandidate.parent.DMSDialogFragment;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;
import com.vallelia.jiocandidate.utility.ValidationUtil;

import java.io.File;

/**
 * Suppresses the lint warning for inflating the layout with a null parent below.
 */
@SuppressLint("InflateParams")
public class ImageCaptionDialog extends DMSDialogFragment implements
		View.OnClickListener {

	private EditText etCaption;
	private ImageButton btnOk;
	private ImageButton btnCancel;
	/**
	 * Set only by the two-argument constructor; after re-creation it is null until onCreateView
	 * fills it from the activity.
	 */
	private OnSubmitClickListener mListener;
	private ImageView ivLabel;
	/**
	 * Path of the image file, read back from the arguments in onCreateView.
	 */
	private String data;

	/**
	 * Default constructor, used when the system rebuilds the dialog: the path comes back from the
	 * arguments and the screen that shows the dialog is the listener.
	 */

	public ImageCaptionDialog() {
	}

	/**
	 * Constructor with the submit listener and the image file path
	 */
	public ImageCaptionDialog(OnSubmitClickListener mListener, String data) {
		this.mListener = mListener;
		Bundle arguments = new Bundle();
		arguments.putString("data", data);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		data = getArguments().getString("data");
		if (mListener == null) {
			// The cast throws ClassCastException if the host activity does not implement
			// OnSubmitClickListener.
			mListener = (OnSubmitClickListener) mActivity;
		}

		// With no parent, the root's layout params from XML are not applied; the size is then set
		// by setWidth and setHeight.
		view = inflater.inflate(R.layout.dialog_set_cation, null);

		Util.resetTimer(mActivity);

		setWidth(0.8);
		setHeight(0.8);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has set view, which every findViewById in init depends on.
		init();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return super.onCreateDialog(savedInstanceState);
	}

	/**
	 * Method to initialize views
	 */
	private void init() {
		// initViews has to come first, because initListeners and initData use the fields it fills.
		initViews();
		initMembers();
		initListeners();
		initData();

	}

	/**
	 * Method to initialize the views
	 */
	private void initViews() {

		btnOk = (ImageButton) view.findViewById(R.id.btn_submit);
		btnCancel = (ImageButton) view.findViewById(R.id.cancel);
		etCaption = (EditText) view.findViewById(R.id.et_caption);
		ivLabel = (ImageView) view.findViewById(R.id.iv_label);
	}

	/**
	 * Method to initialize the local members
	 */
	private void initMembers() {

	}

	/**
	 * Method to initialize the listeners
	 */
	private void initListeners() {

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

	}

	private void initData() {
		try {
			File file = new File(data);
			Bitmap bitmap = Util.resizeImage(file);
			ivLabel.setImageBitmap(bitmap);
		} catch (Exception e) {
			// When loading fails, for example because the file is missing or cannot be decoded,
			// the whole host activity finishes, not just the dialog.
			Toast.makeText(mActivity,
					JioCandidateConstant.MSG_FILE_LENGTH_LONG,
					Toast.LENGTH_LONG).show();
			mActivity.finish();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Util.resetTimer(mActivity);
		switch (v.getId()) {
		case R.id.cancel:
			// The file is deleted before dismissing, so cancelling discards the captured image for
			// good.
			Util.deleteFileFromSDCard(data);
			dismiss();
			break;

		case R.id.btn_submit:

			validateData();

			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void validateData() {

		String msg = null;

		// Checks run on the trimmed text, so an input of "   " trims to empty and gets the
		// enter-caption message before the character check runs.
		if (TextUtils.isEmpty(etCaption.getText().toString().trim())) {
			msg = "Please Enter Caption.";
		} else if (!ValidationUtil.isTextNumberOnly(etCaption.getText()
				.toString().trim())) {
			msg = JioCandidateConstant.MSG_INVALID_NAME;
		}

		// A null message means both checks passed.
		if (TextUtils.isEmpty(msg)) {
			mListener.onSuccess(etCaption.getText().toString().trim());
			dismiss();
		} else {
			// The dialog stays open after the alert, so the user can correct the caption.
			mActivity.showAlert(msg, false, JioCandidateConstant.MSG_ALERT);
		}

	}

}
