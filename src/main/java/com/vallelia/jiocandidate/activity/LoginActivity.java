/*
 * Signs a candidate in. On a tap of the sign-in button, validateData checks the fields and the
 * network, then GetCategories runs three server calls off the UI thread: login, candidate check
 * and category fetch. They fill the static categoryDetails list that CategoryActivity reads. On
 * success the credentials are stored in JioCandidateConstant, CategoryActivity is started, and
 * this screen finishes. When this screen resumes with a candidate id still stored, Logout ends the
 * server session for ServiceEnvelops.SessionID and clears the id, password and session id.
 * Failures from either task appear as an alert.
 */
package com.vallelia.jiocandidate.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.bean.CategoryDetails;
import com.vallelia.jiocandidate.bean.Response;
import com.vallelia.jiocandidate.bean.ReturnBean;
import com.vallelia.jiocandidate.parent.BaseActivity;
import com.vallelia.jiocandidate.service.ServiceEnvelops;
import com.vallelia.jiocandidate.serviceImp.DataServiceImpl;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements OnClickListener{
	
	// Collection
	public static ArrayList<CategoryDetails> categoryDetails = new ArrayList<CategoryDetails>();
	
	// Declarations
	private EditText etUserName, etPassword;
	private Button buttonSignIn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		init();
	}

	private void init() {
		initView();
		initMember();
		initListener();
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
	public void onBackPressed() {
		super.onBackPressed();
		mActivity.finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored id here means an earlier sign-in was never cleared, so its server session is
		// ended first.
		if (!TextUtils.isEmpty(JioCandidateConstant.CANDIDATE_ID)) {
			new Logout().execute();
		}
	}

	private void initMember() {
		// The two flags are combined so the field takes plain text but displays it as a password.
		etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);		
		// On API levels above 9, this thread's StrictMode policy is replaced with one that permits
		// all operations.
		if (Build.VERSION.SDK_INT > 9) {
			ThreadPolicy policy = new ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}
	
	private void initListener() {
		buttonSignIn.setOnClickListener(this);
	}
	
	private void initView() {
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		buttonSignIn = (Button) findViewById(R.id.buttonSignIn);
	}
	
	@Override
	public void onClick(View button) {
		switch (button.getId()) {
			case R.id.buttonSignIn:
					validateData();
				break;
			default:
				break;
		}
	}	
	
	// This method used to verify user login credential
	private void validateData() {
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() is null when no view has focus; there is no keyboard to hide then.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
			String uName = etUserName.getText().toString().trim();
			String pwd = etPassword.getText().toString().trim();
			String msg = null;
			
			// Checks run in order, and the first failure wins. With both fields empty there is one
			// combined message and focus stays put. The network is checked only when both fields
			// are filled.
			if (TextUtils.isEmpty(uName)
					&& TextUtils.isEmpty(pwd)) {
				msg = "Please enter Username and Password.";
			} else if (TextUtils.isEmpty(uName)) {
				msg = "Please Enter User Name.";
				etUserName.requestFocus();
			} else if (TextUtils.isEmpty(pwd)) {
				msg = "Please Enter Password.";
				etPassword.requestFocus();
			} else if (!Util.checkNetworkStatus(this)) {
				msg = JioCandidateConstant.MSG_NO_NETWORK_AVAILABLE;
			}
			
			// msg is still null only when every check passed, which is the case that starts the
			// sign-in task.
			if (msg != null && msg.length() > 0) {
				mActivity.showAlert(msg, false, JioCandidateConstant.MSG_ALERT);
			} else {
				new GetCategories().execute();
			}
		} catch (Exception e) {
			// Any exception here is only printed, so the user sees no alert and no task starts.
			e.printStackTrace();
		}
	}
	
	/**
     *  Keeps the entered candidate id and password for the session.
     */
    private void saveLoginCredential() {
    	// These static values are later read by PreviewDocumentActivity for its file request, and
    	// by onResume to decide on logout.
    	JioCandidateConstant.CANDIDATE_ID = etUserName.getText().toString().trim();
		JioCandidateConstant.PASSWORD = etPassword.getText().toString().trim();
	}
    
    private void showCategoryListActivity(){
    	Intent intent = new Intent(mActivity, CategoryActivity.class);
		intent.putExtra("CANDIDATE_ID", etUserName.getText().toString().trim()); 
        startActivity(intent);
        // Finishing removes the login screen from the back stack once the category screen is
        // started.
        finish();	
    }
	
    public class Logout extends AsyncTask<Void, String, ReturnBean> {
		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mActivity.showProgressDialog(mActivity, "Login out, Please Wait...");
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			mActivity.showProgressDialog(mActivity, progress[0]);
		}

		@Override
		protected ReturnBean doInBackground(Void... params) {
			ReturnBean returnBean = null;
			// Looper.prepare throws if the thread already has a Looper, so it is called only when
			// there is none.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			try {
				DataServiceImpl dataServiceImpl = new DataServiceImpl();
				returnBean = dataServiceImpl.logout(ServiceEnvelops.SessionID);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception becomes a failed result with a fixed message, so onPostExecute
				// shows an alert instead of clearing the values.
				returnBean = new ReturnBean();
				returnBean.setMessage(JioCandidateConstant.MSG_RESPONSE_FAILED);
				returnBean.setSuccess(false);
			}
			return returnBean;
		}

		@Override
		protected void onPostExecute(ReturnBean result) {
			super.onPostExecute(result);			
			mActivity.dismissProgressDialog();
			
			// On failure the stored id is kept, so the next resume of this screen tries the logout
			// again.
			if (!result.isSuccess()) {
				mActivity.showAlert(result.getMessage(), false, JioCandidateConstant.MSG_ALERT);
			} else {
				// Reset login value
				JioCandidateConstant.CANDIDATE_ID = "";
				JioCandidateConstant.PASSWORD = "";
				ServiceEnvelops.SessionID = "";
			}
		}
	}
    
	public class GetCategories extends AsyncTask<Void, String, String> {
		ProgressDialog progressDialog;
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mActivity.showProgressDialog(mActivity, "Authenticating user, Please Wait...");
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			mActivity.showProgressDialog(mActivity, progress[0]);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String message = null;
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			try {
				// Clearing first stops a repeat sign-in from appending to the categories of an
				// earlier attempt.
				categoryDetails.clear();
				DataServiceImpl dataServiceImpl = new DataServiceImpl();
				ReturnBean returnBean = dataServiceImpl.login();
				if (returnBean.isSuccess()) {
					ReturnBean responseBean = checkIsCandidateValidate(dataServiceImpl);
					if (responseBean.isSuccess()) {
						// Credentials are saved once the candidate check passes, before the
						// category fetch, so they stay stored even if that fetch fails.
						saveLoginCredential();
						publishProgress("Loading Categories details, Please Wait...");
						message = getCategoryList(dataServiceImpl);
					} else {
						message = responseBean.getMessage();
					}
				} else {
					message = returnBean.getMessage();
				}
			} catch (Exception e) {
				// An exception is a failure with a message, so the category screen does not open.
				e.printStackTrace();
				message = JioCandidateConstant.MSG_ERROR_OCCURED_SFDC;
			}
			return message;
		}
		
		/**
		 * To check candidate login credential to tab
		 * 
		 * @return ReturnBean
		 * @throws Exception
		 */
		private ReturnBean checkIsCandidateValidate(DataServiceImpl dataServiceImpl) throws Exception {
			return dataServiceImpl.checkCandidateDetails(etUserName.getText().toString().trim(),
                                                                    etPassword.getText().toString().trim());
		}
		
		/**
		 * To get all Categories Details from server
		 * 
		 * @param dataServiceImpl
		 * @return String
		 * @throws Exception
		 */
		private String getCategoryList(DataServiceImpl dataServiceImpl) throws Exception {
			String message;
			Response<CategoryDetails> doResponse = dataServiceImpl.getCategoryDetails();
			
			// A successful response with a null or empty list counts as a failure and returns the
			// server's message.
			if (doResponse.isSuccess() 
					&& doResponse.getDataList() != null
					&& doResponse.getDataList().size() > 0) {
				categoryDetails.addAll(doResponse.getDataList());
				message = null;
			} else {
				message = doResponse.getMessage();
			}
			return message;			
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null result is the success signal from doInBackground, and any other value is
			// shown as an alert.
			if (result == null) {
				saveLoginCredential();
				showCategoryListActivity();
			} else {
				showAlert(result, false, JioCandidateConstant.MSG_ALERT);
			}
		}
	}
}
