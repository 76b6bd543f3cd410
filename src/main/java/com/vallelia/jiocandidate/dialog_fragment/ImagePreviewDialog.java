package com.vallelia.jiocandidate.dialog_fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.parent.DMSDialogFragment;
import com.vallelia.jiocandidate.utility.Util;

import java.io.File;

public class ImagePreviewDialog extends DMSDialogFragment {

	private String path;
	private String imageName;
	private ImageView image;

	/**
	 * Used when the system rebuilds the dialog; the path and name come back from the arguments.
	 */
	public ImagePreviewDialog() {
	}

	/**
	 * Path of a local image file.
	 */
	public ImagePreviewDialog(String path) {
		this(path, null);
	}

	public ImagePreviewDialog(String path, String imageName) {
		Bundle arguments = new Bundle();
		arguments.putString("path", path);
		arguments.putString("imageName", imageName);
		setArguments(arguments);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		path = getArguments().getString("path");
		imageName = getArguments().getString("imageName");
		view = inflater.inflate(R.layout.dialog_image_preview, null);

		setWidth(0.8);
		setHeight(0.8);

		Util.resetTimer(mActivity);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		// Header title is the image name, or "Image Preview" when the name is null or empty.
		enableHeaderCancelButton(imageName);
		if (TextUtils.isEmpty(imageName)) {
			setTitleText("Image Preview");
		} else {
			setTitleText(imageName);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	/**
	 * Method to initialize views
	 */
	private void init() {

		initViews();
		initMembers();
		initListeners();
		initData();

	}

	/**
	 * Method to initialize the views
	 */
	private void initViews() {

		image = (ImageView) view.findViewById(R.id.image_preview);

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

	}

	/**
	 * Loads the resized image from the file path into the preview
	 */
	private void initData() {

		// A file that cannot be read or resized leaves the preview empty and only logs the error.
		try {
			File file = new File(path);
			image.setImageBitmap(Util.resizeImage(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
