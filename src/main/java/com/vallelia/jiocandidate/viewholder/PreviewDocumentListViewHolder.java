/*
 * Shows one uploaded file in a list row, with its name and an icon chosen by extension. A tap on
 * the preview area checks the network, stores the file name in a shared static and runs
 * GetPreviewDoc. That task first requests a token for the category label and document id, then
 * fetches the preview and stores the result in the response field. showImagePreviewDialog treats
 * the response message as a local path, showing images in an in-app dialog and opening other files
 * in an external viewer. A tap on the replace area opens the upload screen in replace mode.
 * setLabel must be called before either tap, because both use the label.
 */
package com.vallelia.jiocandidate.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.activity.UploadDocumentActivity;
import com.vallelia.jiocandidate.bean.CandidatePreviewFiles;
import com.vallelia.jiocandidate.bean.Response;
import com.vallelia.jiocandidate.bean.ReturnBean;
import com.vallelia.jiocandidate.enumeration.DocumentEnum;
import com.vallelia.jiocandidate.parent.BaseViewHolder;
import com.vallelia.jiocandidate.service.ServiceEnvelops;
import com.vallelia.jiocandidate.serviceImp.DataServiceImpl;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;
import com.vallelia.jiocandidate.utility.ValidationUtil;

import java.io.File;

public class PreviewDocumentListViewHolder extends BaseViewHolder implements
		View.OnClickListener {

	private TextView tvDocumentName;
	private LinearLayout llPreview, llReplace;
	private ImageView ivDocument;

	/**
	 * GetPreviewDoc assigns this on its worker thread, and showImagePreviewDialog reads it on the
	 * UI thread after the task ends.
	 */
	private Response<ReturnBean> response;

	private CandidatePreviewFiles data;

	/**
	 * Category label from setLabel. It feeds the token request and the replace intent, and stays
	 * null until set.
	 */
	private String label;

	public PreviewDocumentListViewHolder(Activity activity) {
		super(activity);
		mInflater = activity.getLayoutInflater();
	}

	@Override
	public void setData(Object data) {
		this.data = (CandidatePreviewFiles) data;
	}

	@SuppressLint({ "NewApi", "DefaultLocale" })
	@Override
	public void applyData() {
		tvDocumentName.setText(data.getFilename());

		// The icon test expects lowercase text, so the name is lowercased here.
		setDocumentIcon(data.getFilename().toLowerCase());
	}

	@SuppressLint("InflateParams")
	@Override
	public View getConvertView() {
		View view = mInflater.inflate(R.layout.item_preview_document_details,
				null);
		view.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util
						.getGalleryViewHeight(mActivity)));
		tvDocumentName = (TextView) view.findViewById(R.id.tv_document_name);
		ivDocument = (ImageView) view.findViewById(R.id.iv_doc);
		llPreview = (LinearLayout) view.findViewById(R.id.ll_preview);
		llReplace = (LinearLayout) view.findViewById(R.id.ll_replace);
		initListener();
		return view;
	}

	@SuppressLint({ "NewApi", "DefaultLocale" })
	private void setDocumentIcon(String doc) {
		// Looks for a dot followed by the lowercased enum text anywhere in the name. The first
		// match wins, and other types fall back to the UAN icon.
		if (doc.contains("." + DocumentEnum.PDF.toString().toLowerCase())) {
			ivDocument.setBackground(mActivity.getResources().getDrawable(
					R.drawable.pdf));
		} else if (doc.contains("." + DocumentEnum.DOC.toString().toLowerCase())
				|| doc.contains("."
						+ DocumentEnum.DOCX.toString().toLowerCase())) {
			ivDocument.setBackground(mActivity.getResources().getDrawable(
					R.drawable.doc));
		} else if (doc.contains("."
				+ DocumentEnum.JPEG.toString().toLowerCase())
				|| doc.contains("."
						+ DocumentEnum.JPG.toString().toLowerCase())
				|| doc.contains("."
						+ DocumentEnum.PNG.toString().toLowerCase())) {
			ivDocument.setBackground(mActivity.getResources().getDrawable(
					R.drawable.jpg));
		} else {
			ivDocument.setBackground(mActivity.getResources().getDrawable(
					R.drawable.uan_form_icon));
		}
	}

	private void initListener() {
		llPreview.setOnClickListener(PreviewDocumentListViewHolder.this);
		llReplace.setOnClickListener(PreviewDocumentListViewHolder.this);
		// The name and the icon are registered too, but onClick has no case for their ids, so
		// tapping them only resets the timer.
		tvDocumentName.setOnClickListener(PreviewDocumentListViewHolder.this);
		ivDocument.setOnClickListener(PreviewDocumentListViewHolder.this);
	}

	@Override
	public void onClick(View v) {

		Util.resetTimer(mActivity);
		
		switch (v.getId()) {
		case R.id.ll_preview:
			if (!Util.checkNetworkStatus(mActivity)) {
				mActivity.showAlert(JioCandidateConstant.MSG_NO_NETWORK_AVAILABLE, false, JioCandidateConstant.MSG_ALERT);
			} else {
				// The trimmed file name goes into the shared static before the task starts.
				JioCandidateConstant.FILE_NAME = data.getFilename().trim();
				new GetPreviewDoc().execute();
			}
			break;
		case R.id.ll_replace:
			showUploadDocumentActivity();
			break;
		default:
			break;
		}
	}

	private void showUploadDocumentActivity() {
		Util.resetTimer(mActivity);
		Intent intent = new Intent(mActivity, UploadDocumentActivity.class);
		// In replace mode the category id is empty, while DOC_ID and PREVIEW_DOC_ID name the file
		// being replaced.
		intent.putExtra("IS_REPLACE_CLICK", true);
		intent.putExtra("CATEGORY", label);
		intent.putExtra("CATEGORY_ID", "");
		intent.putExtra("DOC_ID", data.getDocumentid());
		intent.putExtra("PREVIEW_DOC_ID",
				data.getPreviewFileId());
		mActivity.startActivity(intent);

	}

	public void setLabel(String label) {
		this.label = label;
	}

	private void showImagePreviewDialog() {
		Util.resetTimer(mActivity);
		// The message is used as a local file path. With no extension, the invalid-file alert is
		// shown. An image extension opens the image dialog; isImageExtension lowercases first, so
		// "JPG" passes. Anything else goes to an external viewer.
		if (!TextUtils.isEmpty(Util.getExtension(response.getMessage()))) {
			if (ValidationUtil.isImageExtension(Util.getExtension(response
					.getMessage()))) {

				// Show Image Dialog

				mActivity.showImageDialog(response.getMessage(), data.getFilename().trim());
			} else {
				viewSelectedDocument(response.getMessage());
			}
		} else {
			mActivity.showAlert(JioCandidateConstant.MSG_INVALID_FILE, false, JioCandidateConstant.MSG_ALERT);
		}
	}

	private void viewSelectedDocument(String documentPath) {
		File file = new File(documentPath);
		Uri path = Uri.fromFile(file);

		Intent openintent = new Intent(Intent.ACTION_VIEW);
		openintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A missing handler for the MIME type makes startActivity throw, and the toast is shown in
		// place of a crash.
		openintent.setDataAndType(path, Util.getDataType(path));
		try {
			mActivity.startActivity(openintent);
		} catch (Exception e) {
			Toast.makeText(mActivity,
					"Cannot find application supporting this file",
					Toast.LENGTH_LONG).show();
		}
	}

	public class GetPreviewDoc extends AsyncTask<Void, String, String> {
		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mActivity.showProgressDialog(mActivity, "Loading Document, Please wait...");
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			mActivity.showProgressDialog(mActivity, values[0]);
		}

		@Override
		protected String doInBackground(Void... params) {
			String message = null;
			// AsyncTask worker threads start without a Looper. One is prepared only when missing,
			// because Looper.prepare throws if the thread already has one.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			try {
				DataServiceImpl dataServiceImpl = new DataServiceImpl();
				// The calls run in order: the message of the first call becomes the first argument
				// of the preview call. A failed first call skips the preview and returns its own
				// message.
				ReturnBean returnBean = dataServiceImpl.getTokenAgainstCategory(ServiceEnvelops.SessionID,
								JioCandidateConstant.CANDIDATE_ID, label, data.getDocumentid(), JioCandidateConstant.PASSWORD);
				if (returnBean.isSuccess()) {
					response = dataServiceImpl.previewDocumentThroughRestService(returnBean.getMessage(), 
							data.getFilename().trim(), mActivity);
					if(response.isSuccess()) {
						message = JioCandidateConstant.SUCCESS_MSG;
					} else {
						message = response.getMessage();
					}
				} else {
					message = returnBean.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = JioCandidateConstant.MSG_ERROR_OCCURED_SFDC;
			}
			// Returns "success" only when both the token and preview calls succeed.
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mActivity.dismissProgressDialog();
			// A null result goes to showImagePreviewDialog, which reads the response that the
			// preview call set.
			if(result != null && !result.equalsIgnoreCase(JioCandidateConstant.SUCCESS_MSG)) {
				mActivity.showAlert(result, false, JioCandidateConstant.MSG_ALERT);
			} else {
				showImagePreviewDialog();
			}
		}
	}
}
