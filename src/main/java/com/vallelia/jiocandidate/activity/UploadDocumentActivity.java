/*
 * Collects documents for one category into a shared static list and uploads them one at a time in
 * a background task. A document can be picked from storage, chosen from the gallery or taken with
 * the camera. Each picked path passes size and type checks in openSetImageCaptionDialog: images
 * wait for a caption from ImageCaptionDialog, whose onSuccess callback adds the entry, while other
 * files are added at once. For each file the upload task first requests a token and then sends the
 * file, recording its position in index so that a retry from the alert resumes at postFileIndex. A
 * successful upload either raises the category's document count in LoginActivity or renames the
 * matching preview entry, depending on whether the screen was opened to replace a file.
 */
package com.vallelia.jiocandidate.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.adapter.UploadDocumentAdapter;
import com.vallelia.jiocandidate.bean.ImageFileDetails;
import com.vallelia.jiocandidate.bean.Response;
import com.vallelia.jiocandidate.bean.ReturnBean;
import com.vallelia.jiocandidate.dialog_fragment.ImageCaptionDialog;
import com.vallelia.jiocandidate.enumeration.CategoryEnum;
import com.vallelia.jiocandidate.listener.OnRefreshListListener;
import com.vallelia.jiocandidate.listener.OnSubmitClickListener;
import com.vallelia.jiocandidate.parent.BaseActivity;
import com.vallelia.jiocandidate.service.ServiceEnvelops;
import com.vallelia.jiocandidate.serviceImp.DataServiceImpl;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;
import com.vallelia.jiocandidate.utility.ValidationUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The adapter and the caption dialog are both handed this activity as their listener, so list
 * refreshes and caption results come back through the callbacks implemented here.
 */
@SuppressLint("DefaultLocale")
public class UploadDocumentActivity extends BaseActivity implements
		View.OnClickListener, OnSubmitClickListener, OnRefreshListListener,
		View.OnTouchListener {
	protected String imageName;
	/**
	 * Full path of the empty file prepared for the camera to write into; it is read when the
	 * camera result arrives and is kept across restarts.
	 */
	private String fileName;
	private ImageView ivIcon;
	/**
	 * Path of the document currently being added; onSuccess reads it after the caption dialog
	 * returns, so it must still hold that path while the dialog is open.
	 */
	private String imageUrlPath;
	private LinearLayout btnUpload;
	private Button btnTakePicture, btnUploadSD;
	private ListView lvDocDetails;
	private UploadDocumentAdapter mAdapter;
	private LinearLayout llParent;
	private Uri outputFileUri;
	private UploadDocumentAsync uploadAsync;
	/**
	 * When true, the screen replaces one existing document: adding is locked once one file is
	 * listed, and a successful upload renames the preview entry instead of raising the category
	 * count.
	 */
	private boolean isReplaceClick;
	private TextView tvCounter;
	/**
	 * Static, so it outlives this activity instance; it is emptied by the back alert, by Cancel in
	 * the retry alert and by the completed branches of onPostExecute.
	 */
	public static ArrayList<ImageFileDetails> fileDetailsList = new ArrayList<ImageFileDetails>();
	/**
	 * Position of the file the upload loop is working on, or worked on last; onPostExecute uses it
	 * to decide which files are done and where a retry starts.
	 */
	public int index = 0;
	/**
	 * First position for the next upload pass; onPostExecute sets it to index after a failed or
	 * partial run.
	 */
	public int postFileIndex = 0;
	private String docId;
	/**
	 * Position in PreviewDocumentActivity.previewFileList whose file name a replacement upload
	 * rewrites.
	 */
	private int previewDocId;
	/**
	 * Key into LoginActivity.categoryDetails whose document count a new upload increments.
	 */
	private int categoryId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_detaills);
		// After a restart the camera's file and the picked path come back, so a result that
		// arrives then, or a caption dialog still open, keeps its file.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
			imageUrlPath = savedInstanceState.getString("imageUrlPath");
		}
		Util.resetTimer(mActivity);
		// The CATEGORY extra sets the title, chooses the icon in initData and is sent with every
		// upload request.
		getActionBar().setTitle(
				" " + getIntent().getExtras().getString("CATEGORY"));
		init();
	}

	/**
	 * Views are found first because initData sets the icon and initListView writes the counter and
	 * the button states.
	 */
	private void init() {
		initView();
		initMember();
		initData();
		initListView(false);
		initListener();
	}

	// Getter - Setter
	public String getImageUrlPath() {
		return imageUrlPath;
	}

	public void setImageUrlPath(String imageUrlPath) {
		this.imageUrlPath = imageUrlPath;
	}

	// Getter - Setter

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// The timer is cancelled when the user leaves through home or a similar action, and
		// onResume and onCreate start it again.
		Util.cancelTimer();
	}

	@Override
	public void onBackPressed() {
		// Files not yet uploaded would be lost on leaving, so the user is asked first; confirming
		// stops a running upload, deletes the local copies of uploaded files and clears the list.
		if (fileDetailsList.size() > 0) {
			showBackPressAlert("Unsaved files will be lost. Do you want to continue?");
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.resetTimer(mActivity);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
		outState.putString("imageUrlPath", imageUrlPath);
	}

	private void initMember() {
	}

	// Refresh ListView To show upload progress.
	public void refreshList(boolean isProgress) {
		initListView(isProgress);
	}

	private void initData() {
		// Every value comes from the starting intent; a missing int extra reads as 0 and a missing
		// boolean reads as false.
		isReplaceClick = getIntent().getExtras().getBoolean("IS_REPLACE_CLICK");
		docId = getIntent().getExtras().getString("DOC_ID");
		previewDocId = getIntent().getExtras().getInt("PREVIEW_DOC_ID");
		categoryId = getIntent().getExtras().getInt("CATEGORY_ID");
		// Lowercased so that setCategoryIcon can match it by substring against lowercased enum
		// names.
		setCategoryIcon(getIntent().getExtras().getString("CATEGORY")
				.toLowerCase());
	}

	public void initListView(boolean isProgress) {
		// A new adapter is built on every call, so each refresh re-reads the shared list and the
		// progress flag, and the replace-mode button lock is applied again.
		tvCounter.setText("Added: " + fileDetailsList.size());
		mAdapter = new UploadDocumentAdapter(this);
		mAdapter.setFileDetailsList(fileDetailsList);
		mAdapter.setListener(this);
		mAdapter.setProgressVisibility(isProgress);
		lvDocDetails.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		checkIsReplaceClick();
	}

	private void initListener() {
		btnUploadSD.setOnClickListener(this);
		btnUpload.setOnClickListener(this);
		btnTakePicture.setOnClickListener(this);
		// Touches anywhere on the root layout reach onTouch, which resets the inactivity timer.
		llParent.setOnTouchListener(this);
	}

	private void initView() {
		lvDocDetails = (ListView) findViewById(R.id.gv_doc_details);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		btnTakePicture = (Button) findViewById(R.id.btn_take_picture);
		btnUpload = (LinearLayout) findViewById(R.id.btn_upload);
		btnUploadSD = (Button) findViewById(R.id.btn_upload_sd);
		tvCounter = (TextView) findViewById(R.id.tv_counter);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Util.resetTimer(mActivity);
			break;
		default:
			Util.resetTimer(mActivity);
			break;
		}
		// Returning true consumes the event on the root layout.
		return true;
	}

	/**
	 * This method will actually will perform the desired action as per user
	 * taps on any button as per button id.
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public void onClick(View v) {
		Util.resetTimer(mActivity);
		switch (v.getId()) {
		case R.id.btn_upload_sd:
			showMyFileFolder();
			break;
		case R.id.btn_take_picture:
			showGalleryAlert();
			break;
		case R.id.btn_upload:
			validateData();
			break;
		default:
			break;
		}
	}

	// Validate data and proceed to Upload Document.
	private void validateData() {
		// The network check runs second, so with an empty list and no network the no-network
		// message is the one shown.
		String msg = null;
		if (fileDetailsList.size() == 0) {
			msg = "No Document Added.";
		}
		if (!Util.checkNetworkStatus(mActivity)) {
			msg = JioCandidateConstant.MSG_NO_NETWORK_AVAILABLE;
		}
		if (TextUtils.isEmpty(msg)) {
			// All three buttons stay disabled while the task runs; the failure branch of
			// onPostExecute enables them again.
			btnTakePicture.setEnabled(false);
			btnUploadSD.setEnabled(false);
			btnUpload.setEnabled(false);
			uploadAsync = new UploadDocumentAsync();
			uploadAsync.execute();
		} else {
			btnUpload.setEnabled(true);
			showAlert(msg, false, JioCandidateConstant.MSG_ALERT);
		}
	}

	// Delete uploaded Files from SD Card.
	private void deleteFileFromSDCard() {
		if (fileDetailsList != null && fileDetailsList.size() > 0) {
			// Deletes the uploaded files from position 0 through index inclusive, so index must be
			// below the list size when this runs; a file that failed stays for the next try.
			for (int i = 0; i < index + 1; i++) {
				if (fileDetailsList.get(i).isUpload()) {
					Util.deleteFileFromSDCard(fileDetailsList.get(i).getImagePath());
				}
			}
		}
	}

	/**
	 * A one-argument alert shown after a partial run or a caption with no extension. Cancel drops
	 * the whole list and closes the screen; Try Again starts a new task that resumes at
	 * postFileIndex.
	 */
	public void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(msg);
		builder.setTitle(JioCandidateConstant.MSG_ALERT);
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						fileDetailsList.clear();
						mActivity.finish();
					}
				});
		builder.setPositiveButton("Try Again",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						uploadAsync = new UploadDocumentAsync();
						uploadAsync.execute();
					}
				});
		builder.show();
	}

	private void showMyFileFolder() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Any MIME type can be picked here; setIfValidFile checks the format when the result comes
		// back.
		intent.setType("*/*");
		Intent chooser = Intent.createChooser(intent, "Select File");
		// Request code 2 is handled in onActivityResult as a pick from storage.
		startActivityForResult(chooser, 2);
	}

	private void showGalleryAlert() {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Upload Pictures Option");
		myAlertDialog
				.setMessage("How do you want to set your picture?");
		myAlertDialog.setPositiveButton("Gallery",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Util.resetTimer(mActivity);
						showGalleryIntent();
					}
				});
		myAlertDialog.setNegativeButton("Camera",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Util.resetTimer(mActivity);
						captureImage();
					}
				});
		myAlertDialog.show();
	}

	private void showGalleryIntent() {
		Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, null);
		pictureActionIntent.setType("image/*");
		pictureActionIntent.putExtra("return-data", true);
		// Request code 0 is handled in onActivityResult as a pick from the gallery.
		startActivityForResult(
				Intent.createChooser(pictureActionIntent,
						"Selected Picture"), 0);
	}

	private void showBackPressAlert(String msg) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle(JioCandidateConstant.MSG_ALERT);
		myAlertDialog.setMessage(msg);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						if (uploadAsync != null) {
							// cancel(false) does not interrupt a request already running; the
							// upload loop checks isCancelled before it starts the next file.
							uploadAsync.cancel(false);
						}
						// The files must be deleted before the list is cleared, because
						// deleteFileFromSDCard reads their paths from the list.
						deleteFileFromSDCard();
						fileDetailsList.clear();
						mActivity.finish();
					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});
		myAlertDialog.show();
	}

	@SuppressLint("NewApi")
	private void setCategoryIcon(String doc) {
		// Matches by substring in the order shown, so the first enum name found wins; a category
		// containing both the medical and address names shows the medical icon, and no match falls
		// back to the UAN form icon.
		if (doc.contains(CategoryEnum.MEDICAL.toString().toLowerCase())) {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.medical_icon));
		} else if (doc.contains(CategoryEnum.EDUCATION.toString()
				.toLowerCase())) {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.education_certificate_icon));
		} else if (doc.contains(CategoryEnum.EXPERIENCE.toString()
				.toLowerCase())) {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.experience_certificate_icon));
		} else if (doc.contains(CategoryEnum.BIRTH.toString().toLowerCase())) {
			ivIcon.setBackground(getResources().getDrawable(R.drawable.dob_icon));
		} else if (doc.contains(CategoryEnum.UAN.toString().toLowerCase())) {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.uan_form_icon));
		} else if (doc.contains(CategoryEnum.RELIEVING.toString()
				.toLowerCase())) {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.relieving_form_icon));
		} else if (doc.contains(CategoryEnum.CHEQUE.toString().toLowerCase())) {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.canceled_check_icon));
		} else if (doc.contains(CategoryEnum.PAN.toString().toLowerCase())) {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.pan_card_icon));
		} else if (doc.contains(CategoryEnum.ADDRESS.toString().toLowerCase())) {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.address_proof_icon));
		} else {
			ivIcon.setBackground(mActivity.getResources().getDrawable(
					R.drawable.uan_form_icon));
		}
	}

	private void captureImage() {
		try {
			// Any exception thrown while building the Uri or starting the camera is caught and
			// shown as an alert.
			outputFileUri = Uri.fromFile(getFileName());
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			// Request code 1 is handled in onActivityResult as a camera capture.
			startActivityForResult(cameraIntent, 1);
		} catch (Exception e) {
			showAlert(JioCandidateConstant.MSG_ERROR_OCCURED_SFDC, false, JioCandidateConstant.MSG_ALERT);
		}
	}

	private File getFileName() {
		File newfile = null;
		try {
			String dir = Util.getDirectory();
			File newdir = new File(dir);
			newdir.mkdirs();
			String timeStamp = new SimpleDateFormat(
					"yyyyMMdd_HHmmss", Locale.getDefault())
					.format(new Date());
			// The directory string from Util is used directly as a prefix before the timestamp, so
			// it has to end with a path separator.
			fileName = dir + timeStamp + "capture_image.png";
			newfile = new File(fileName);
			// The empty file gives the camera a target to write to; if nothing is written,
			// openSetImageCaptionDialog sees a length of 0 and deletes it.
			newfile.createNewFile();
		} catch (IOException e) {
		}
		return newfile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Util.resetTimer(mActivity);
		switch (requestCode) {
		case 0:
			// Picture picked from the gallery
			if (resultCode != RESULT_CANCELED) {
				// getRealPathFromURI can return null, and openSetImageCaptionDialog then does
				// nothing, because TextUtils.isEmpty treats null as empty.
				Uri selectedImageUri = data.getData();
				setImageUrlPath(getRealPathFromURI(selectedImageUri));
				openSetImageCaptionDialog(getImageUrlPath());
			}
			break;
		case 2:
			// File picked from storage
			if (resultCode != RESULT_CANCELED) {
				// When the MediaStore query gives no path, the path part of the Uri is used
				// instead.
				if (getRealPathFromURI(data.getData()) != null) {
					setIfValidFile(getRealPathFromURI(data.getData()));
				} else {
					setIfValidFile(data.getData().getPath());
				}
			}
			break;
		case 1:
			// Picture taken with the camera
			if (resultCode != RESULT_CANCELED) {
				// The captured path comes from fileName set in getFileName, not from the result
				// intent.
				setImageUrlPath(fileName);
				openSetImageCaptionDialog(getImageUrlPath());
			}
			break;
		default:
			break;
		}
	}

	private void setIfValidFile(String data) {
		// A file that fails the format check shows an alert and nothing is added to the list.
		if (ValidationUtil.isValidFile(data)) {
			setImageUrlPath(data);
			openSetImageCaptionDialog(getImageUrlPath());
		} else {
			mActivity
					.showAlert(
							JioCandidateConstant.MSG_INVALID_FILE_FORMAT,
							false, JioCandidateConstant.MSG_ALERT);
		}
	}

	@SuppressLint({ "NewApi"})
	private void openSetImageCaptionDialog(String imageUrlPath) {
		// An empty path is ignored. A zero-length file, or one longer than IMAGE_LENGTH, is
		// deleted through Util and a toast is shown. An image opens the caption dialog, and any
		// other file is added at once under its own name.
		if (!TextUtils.isEmpty(imageUrlPath)) {
			File file = new File(imageUrlPath);
			if (file.length() != 0) {
				if (file.length() <= JioCandidateConstant.IMAGE_LENGTH) {
					if (ValidationUtil.isImageExtension(Util
							.getExtension(imageUrlPath))) {
						// The entry for an image is added later, by onSuccess, when a caption is
						// submitted.
						new ImageCaptionDialog(this, imageUrlPath).show(
								mActivity.getFragmentManager(), "");
					} else {
						addDocumentDetails(new ImageFileDetails(Util
								.getFileName(imageUrlPath), imageUrlPath, false));
					}
				} else {
					Util.deleteFileFromSDCard(imageUrlPath);
					Toast.makeText(mActivity,
							JioCandidateConstant.MSG_FILE_LENGTH_LONG,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Util.deleteFileFromSDCard(imageUrlPath);
				Toast.makeText(mActivity,
						JioCandidateConstant.MSG_0KB_FILE,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String getRealPathFromURI(Uri contentUri) {
		String path = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery leaves the cursor's lifecycle to the activity.
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			// Reads the DATA column of the first row; any exception, including a null cursor or a
			// missing column, is swallowed and the method returns null.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} catch (Exception e) {
		}
		return path;
	}

	private void addDocumentDetails(ImageFileDetails fileDetail) {
		// The list is rebuilt right after the add so that the counter and the replace lock reflect
		// the new size.
		fileDetailsList.add(fileDetail);
		initListView(false);
		checkIsReplaceClick();
	}

	private void checkIsReplaceClick() {
		if (isReplaceClick) {
			// In replace mode, exactly one listed file locks both add buttons; an empty list
			// unlocks them, for example after the list is cleared.
			if (fileDetailsList.size() == 1) {
				btnTakePicture.setEnabled(false);
				btnUploadSD.setEnabled(false);
			} else {
				btnTakePicture.setEnabled(true);
				btnUploadSD.setEnabled(true);
			}
		}
	}

	@Override
	public void onSuccess(String imageName) {
		// The caption becomes the display name, with the extension of imageUrlPath appended; a
		// path with no extension is not added, and the retry alert is shown.
		if (!TextUtils.isEmpty(Util.getExtension(getImageUrlPath()))) {
			addDocumentDetails(new ImageFileDetails(imageName
					+ Util.getExtension(getImageUrlPath()), getImageUrlPath(),
					false));
		} else {
			showAlert(JioCandidateConstant.MSG_INVALID_FILE);
		}
	}

	@Override
	public void onRefreshList() {
		initListView(false);
	}

	/**
	 * Progress values are the strings "true" and "false", turned back into the adapter's progress
	 * flag on the main thread. The result is null, the success message or an error message.
	 */
	public class UploadDocumentAsync extends AsyncTask<Void, String, String> {
		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			refreshList(Boolean.valueOf(progress[0]));
		}

		@Override
		protected String doInBackground(Void... params) {
			if (Looper.myLooper() == null) {
				// Pool threads are reused by later tasks, and preparing a Looper twice on one
				// thread throws, so it is prepared only when the thread has none.
				Looper.prepare();
			}
			String msg = null;
			try {
				// Each pass resumes at postFileIndex, so a retry after a failure starts from the
				// file that failed instead of re-sending files already accepted. A failed file
				// leaves postFileIndex equal to its own index, so it is attempted again. A pass
				// cancelled by leaving the screen stops before the next file.
				for (int i = postFileIndex; i < fileDetailsList.size() && !isCancelled(); i++) {
					// Set before any work is done, so after a failure index still points at the
					// failing file.
					index = i;
					publishProgress(String.valueOf(true));
					DataServiceImpl dataServiceImpl = new DataServiceImpl();
					// A new token is requested for each file, and the message it returns is passed
					// to the upload call.
					ReturnBean returnBean = dataServiceImpl
							.getTokenAgainstUploadDocument(
									ServiceEnvelops.SessionID,
									JioCandidateConstant.CANDIDATE_ID,
									getIntent().getExtras().getString(
											"CATEGORY"), docId,
											JioCandidateConstant.PASSWORD);
					if (returnBean.isSuccess()) {
						Response<ReturnBean> response = dataServiceImpl
								.uploadDocumentThroughRestService(
										returnBean.getMessage(),
										fileDetailsList.get(i));
						if (response.getResponseCode() == JioCandidateConstant.SUCCESS_CODE) {
							publishProgress(String.valueOf(true));
							msg = JioCandidateConstant.SUCCESS_MSG;
							// Marking the file as uploaded lets deleteFileFromSDCard remove its
							// local copy afterwards.
							fileDetailsList.get(i).setUpload(true);
							if (!isReplaceClick) {
								// The count is stored as text, so it is trimmed, parsed,
								// incremented and stored back; for example " 2" becomes "3".
								int noOfDoc = Integer
										.parseInt(LoginActivity.categoryDetails
												.get(categoryId).getNoOfDoc()
												.trim());
								noOfDoc++;
								LoginActivity.categoryDetails.get(categoryId)
										.setNoOfDoc(noOfDoc + "");
							} else {
								// The new name is the base name, then "_" and docId, then the
								// extension. If Util gives "offer" and ".pdf" for "offer.pdf" and
								// docId is "15", the result is "offer_15.pdf".
								PreviewDocumentActivity.previewFileList
										.get(previewDocId)
										.setFilename(
												Util.getFileNameWithoutExtension(fileDetailsList
														.get(i).getImageName())
														+ "_"
														+ docId
														+ Util.getExtension(fileDetailsList
																.get(i)
																.getImageName()));
							}
						} else {
							msg = response.getMessage();
							fileDetailsList.get(i).setUpload(false);
							publishProgress(String.valueOf(false));
							break;
						}
					} else {
						// A failed token request stops the loop like a failed upload, so this
						// file and the later ones wait for a retry.
						msg = returnBean.getMessage();
						publishProgress(String.valueOf(false));
						break;
					}
				}
			} catch (Exception e) {
				// Any exception ends the pass, and the exception's message becomes the result.
				publishProgress(String.valueOf(false));
				msg = e.getMessage();
			}
			// After a full pass this holds the success message from the last file; it stays null
			// when the loop does not run at all.
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(result)
					&& !result.equalsIgnoreCase(JioCandidateConstant.SUCCESS_MSG)) {
				// A failed run resumes at the failing file. Files already uploaded lose their
				// local copies, and the buttons are enabled again for another try.
				postFileIndex = index;
				deleteFileFromSDCard();
				showAlert(result, false, JioCandidateConstant.MSG_ALERT);
				btnUpload.setEnabled(true);
				btnTakePicture.setEnabled(true);
				btnUploadSD.setEnabled(true);
			} else {
				// With three files all sent, index is 2 and 2 + 1 == 3, so the run is complete:
				// the local copies are deleted and the list is cleared.
				if (index + 1 == fileDetailsList.size()) {
					deleteFileFromSDCard();
					fileDetailsList.clear();
					showAlert(JioCandidateConstant.MSG_DOCUMENT_UPLOADED, true, JioCandidateConstant.MSG_ALERT);
				} else if (index + 1 < fileDetailsList.size()) {
					// The loop stopped before the end without an error message, for example after
					// a cancel; Try Again resumes at index.
					postFileIndex = index;
					deleteFileFromSDCard();
					showAlert(JioCandidateConstant.MSG_ERROR_OCCURED);
				} else {
					// Reached when index + 1 is above the list size, for example an empty list
					// with index 0.
					fileDetailsList.clear();
					showAlert(JioCandidateConstant.MSG_ALL_DOCUMENT_UPLOAD, true, JioCandidateConstant.MSG_ALERT);
				}
			}
		}
	}
}
