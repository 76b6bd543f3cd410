/*
 * Binds one document category to a list row and routes taps on it. getConvertView inflates the
 * row, binds its views and registers this object as their click listener. setData stores the
 * CategoryDetails that applyData, onClick and the download task read, so both must run before
 * applyData. onClick sends the user to the preview list, the upload screen or a help alert. When
 * the help text carries a bracketed link, that alert offers a download, which UploadDocumentAsync
 * saves as a PDF and opens in an external viewer.
 */
package com.vallelia.jiocandidate.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.activity.PreviewDocumentActivity;
import com.vallelia.jiocandidate.activity.UploadDocumentActivity;
import com.vallelia.jiocandidate.bean.CategoryDetails;
import com.vallelia.jiocandidate.bean.Response;
import com.vallelia.jiocandidate.bean.ReturnBean;
import com.vallelia.jiocandidate.enumeration.CategoryEnum;
import com.vallelia.jiocandidate.parent.BaseViewHolder;
import com.vallelia.jiocandidate.utility.HttpUtil;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;
import com.vallelia.jiocandidate.utility.ValidationUtil;

import java.io.File;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class CategoryListViewHolder extends BaseViewHolder implements
		View.OnClickListener {

	private TextView tvCategoryName, tvCounter;
	private LinearLayout llPreview, llUpload, llDocLayout, llInfo;
	private ImageView btnPreview, ivDoc;

	// Row data that setData assigns. It must be set before applyData or any click, since every
	// path reads it without a null check.
	private CategoryDetails data;

	public CategoryListViewHolder(Activity activity) {
		super(activity);
		mInflater = activity.getLayoutInflater();
	}

	@Override
	public void setData(Object data) {
		this.data = (CategoryDetails) data;
	}

	@SuppressLint("NewApi")
	@Override
	public void applyData() {
		// The count is text, shown as it stands, while the enable check below parses it.
		tvCounter.setText(data.getNoOfDoc().toString());

		setCategoryIcon(data.getDocName().toLowerCase());

		// Preview button functionality
		if (!TextUtils.isEmpty(data.getNoOfDoc().trim()) && Integer.parseInt(data.getNoOfDoc().trim()) > 0) {
			// The button is enabled only when the trimmed count parses to a number above zero,
			// e.g. " 2 " gives 2. An empty count disables it, and non-numeric text throws
			// NumberFormatException.
			btnPreview.setEnabled(true);
		} else {
			btnPreview.setEnabled(false);
		}

		if (data.isMandatory()) {
			// Html.fromHtml draws a red asterisk after the name of a required category.
			String mandatory = "<font color='#EE0000'> *</font>";
			tvCategoryName.setText(Html.fromHtml(data.getDocName() + mandatory));
		} else {
			tvCategoryName.setText(data.getDocName());
		}

	}

	@Override
	public View getConvertView() {
		// The view is inflated without a parent, so the fixed-height AbsListView params set below
		// supply its layout size.
		View view = mInflater.inflate(R.layout.item_category_details, null);
		view.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util
						.getGalleryViewHeight(mActivity)));
		tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
		llPreview = (LinearLayout) view.findViewById(R.id.ll_preview);
		llUpload = (LinearLayout) view.findViewById(R.id.ll_upload);
		llDocLayout = (LinearLayout) view.findViewById(R.id.ll_doc_layout);
		llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
		tvCounter = (TextView) view.findViewById(R.id.tv_doc_counter);
		btnPreview = (ImageView) view.findViewById(R.id.btn_preview);
		ivDoc = (ImageView) view.findViewById(R.id.iv_doc);

		// Views are bound here, and applyData writes into them, so this must run first.
		initListener();
		return view;
	}

	@SuppressLint("NewApi")
	private void setCategoryIcon(String doc) {
		if (doc.toLowerCase().contains(
				CategoryEnum.MEDICAL.toString().toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.medical_icon));
		} else if (doc.contains(CategoryEnum.EDUCATION.toString()
				.toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.education_certificate_icon));
		} else if (doc.contains(CategoryEnum.EXPERIENCE.toString()
				.toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.experience_certificate_icon));
		} else if (doc
				.contains(CategoryEnum.BIRTH.toString().toLowerCase())
				|| doc.contains(CategoryEnum.PHOTO.toString()
						.toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.dob_icon));
		} else if (doc.contains(CategoryEnum.UAN.toString()
				.toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.uan_form_icon));
		} else if (doc.contains(CategoryEnum.RELIEVING.toString()
				.toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.relieving_form_icon));
		} else if (doc.contains(CategoryEnum.CHEQUE.toString()
				.toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.canceled_check_icon));
		} else if (doc.contains(CategoryEnum.PAN.toString().toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.pan_card_icon));
		} else if (doc.contains(CategoryEnum.ADDRESS.toString().toLowerCase())) {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.address_proof_icon));
		} else {
			ivDoc.setBackground(mActivity.getResources().getDrawable(
					R.drawable.uan_form_icon));
		}
	}

	private void initListener() {
		// Five row areas share one handler, and onClick tells them apart by view id.
		tvCategoryName.setOnClickListener(CategoryListViewHolder.this);
		llInfo.setOnClickListener(CategoryListViewHolder.this);
		llDocLayout.setOnClickListener(CategoryListViewHolder.this);
		llUpload.setOnClickListener(CategoryListViewHolder.this);
		llPreview.setOnClickListener(CategoryListViewHolder.this);
	}

	@Override
	public void onClick(View v) {

		// Every tap restarts the timer before any branch runs.
		Util.resetTimer(mActivity);
		
		switch (v.getId()) {
		case R.id.tv_category_name:
		case R.id.ll_doc_layout:
		case R.id.ll_preview:
			// The name, document area and preview area all lead to the preview list, but only with
			// a network and a count above zero. The count is checked again here because these
			// areas stay clickable while the preview button is disabled.
			if (!Util.checkNetworkStatus(mActivity)) {
				mActivity.showAlert(JioCandidateConstant.MSG_NO_NETWORK_AVAILABLE, false, JioCandidateConstant.MSG_ALERT);
			} else {
				if(!TextUtils.isEmpty(data.getNoOfDoc().trim()) && Integer.parseInt(data.getNoOfDoc().trim()) > 0) {
					showPreviewDocumentListActivity(data.getDocName());
				}
			}
			break;
		case R.id.ll_upload:
			showUploadDocumentActivity(data.getDocName());
			break;
		case R.id.ll_info:

			// getBracketValue returns null when the help text lacks "click here" or parentheses,
			// and then the raw text is shown as an info alert. Otherwise the link part is stripped
			// from the message and offered for download.
			if (TextUtils.isEmpty(ValidationUtil.getBracketValue(data.getHrefLink()))) {
				mActivity.showAlert(data.getHrefLink(), false, JioCandidateConstant.MSG_INFO);
			} else {
				String msg = ValidationUtil.removeBracketValue(data
						.getHrefLink());
				showDownloadAlert(msg);
			}
			break;
		default:
			break;
		}
	}

	private void showPreviewDocumentListActivity(String docName) {
		Util.resetTimer(mActivity);
		Intent intent = new Intent(mActivity, PreviewDocumentActivity.class);
		intent.putExtra("CATEGORY", docName);
		mActivity.startActivity(intent);
	}

	private void showUploadDocumentActivity(String docName) {

		Util.resetTimer(mActivity);
		Intent intent = new Intent(mActivity, UploadDocumentActivity.class);
		intent.putExtra("CATEGORY", docName);
		// This opens a fresh upload: the category id is passed, the replace flag is false and both
		// document ids are empty. The replace path in PreviewDocumentListViewHolder sends the
		// opposite.
		intent.putExtra("CATEGORY_ID", data.getId());
		intent.putExtra("IS_REPLACE_CLICK", false);
		intent.putExtra("DOC_ID", "");
		intent.putExtra("PREVIEW_DOC_ID", "");
		mActivity.startActivity(intent);
	}

	private void viewSelectedDocument(String documentPath) {
		File file = new File(documentPath);
		Uri path = Uri.fromFile(file);

		Util.resetTimer(mActivity);

		Intent openintent = new Intent(Intent.ACTION_VIEW);
		openintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The MIME type comes from Util.getDataType. When no installed app handles it,
		// startActivity throws and a toast is shown instead.
		openintent.setDataAndType(path, Util.getDataType(path));
		try {
			mActivity.startActivity(openintent);

		} catch (Exception e) {
			Toast.makeText(mActivity, "Cannot find application supporting this file",
					Toast.LENGTH_LONG).show();
		}
	}

	private void showDownloadAlert(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(title);
		// The dialog is not cancelable, so it closes only through its Download or Cancel buttons.
		builder.setCancelable(false);
		builder.setTitle(JioCandidateConstant.MSG_INFO);
		builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The network is checked again when Download is pressed. Without it, the
						// dialog is dismissed and an alert shown; with it, the download task
						// starts.
						if (!Util.checkNetworkStatus(mActivity)) {

							Util.resetTimer(mActivity);
							dialog.dismiss();
							mActivity.showAlert(JioCandidateConstant.MSG_NO_NETWORK_AVAILABLE, false, JioCandidateConstant.MSG_ALERT);

						} else {
							new UploadDocumentAsync().execute();

						}
					}
				});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Util.resetTimer(mActivity);
						dialog.dismiss();
					}
				});

		builder.show();
	}

	// Downloads the file behind the help text's bracketed link and opens it. onPreExecute shows
	// the progress dialog and onPostExecute dismisses it on the UI thread, with the download
	// between them on a worker thread.
	public class UploadDocumentAsync extends
			AsyncTask<Void, String, Boolean> {

		private Response<ReturnBean> response;

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			mActivity.showProgressDialog(mActivity,
					"Loading Document, Please wait...");

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The link is read again from data. The local name is the trimmed category name
				// plus ".pdf", e.g. " Medical Form " gives "Medical Form.pdf".
				response = new HttpUtil().doGetDocument(ValidationUtil.getBracketValue(data.getHrefLink()),
						data.getDocName().trim() + ".pdf");

			} catch (Exception e) {
				// A failed download, such as a link that is not a URL, is reported like any other.
				e.printStackTrace();
				response = new Response<ReturnBean>();
				response.setMessage(JioCandidateConstant.MSG_ERROR_OCCURED_SFDC);
			}

			// After an exception, the result comes from the Response built in the catch block,
			// whose message is the generic error constant.
			return response.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			mActivity.dismissProgressDialog();
			if (result) {
				// Opens the path made from Util.getDirectory() and the same file name passed to
				// doGetDocument. On failure, the response message is shown instead.
				viewSelectedDocument(Util.getDirectory() + data.getDocName().trim() + ".pdf");

			} else {
				mActivity.showAlert(response.getMessage(), false, JioCandidateConstant.MSG_ALERT);
			}

		}
	}
}
