package com.vallelia.jiocandidate.parent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vallelia.jiocandidate.dialog_fragment.ImagePreviewDialog;
import com.vallelia.jiocandidate.utility.ScreenDimension;

/**
 * Parent of every screen: it keeps the screen size for list rows and dialogs, and shows alerts,
 * the progress dialog and the image preview.
 */
public class BaseActivity extends Activity {

	/**
	 * Lets anonymous classes in subclasses reach this screen without writing BaseActivity.this.
	 */
	protected BaseActivity mActivity = this;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every screen stores the size again on create, so after a rotation dialogs opened later
		// use the new size.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ScreenDimension.SCREEN_HEIGHT = metrics.heightPixels;
		ScreenDimension.SCREEN_WIDTH = metrics.widthPixels;
	}

	/**
	 * Shows a message with an OK button; with finishOnOk, OK also closes this screen.
	 */
	public void showAlert(String msg, final boolean finishOnOk, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Not cancelable, so Back can't skip OK and the finishOnOk choice.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finishOnOk) {
					finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * Shows a progress dialog over the given screen, or changes the text of the one shown.
	 */
	public void showProgressDialog(BaseActivity activity, String msg) {
		// Reuses a dialog that is showing, so repeated calls never stack dialogs.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(msg);
		} else {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showImageDialog(String path, String name) {
		// The empty tag is how the dialog is found again, e.g. after rotation.
		new ImagePreviewDialog(path, name).show(getFragmentManager(), "");
	}
}
