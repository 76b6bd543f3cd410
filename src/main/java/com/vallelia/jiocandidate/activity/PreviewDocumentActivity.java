/*
 * Lists the documents of one category, whose name arrives in the "CATEGORY" intent extra and also
 * labels the screen and the adapter. GetPreviewDocList fetches the files with the stored candidate
 * id and password into the static previewFileList, then builds the list adapter from it. Text
 * typed in the SearchView filters that adapter. Touches on the parent layout and each resume reset
 * Util's timer, and leaving the screen cancels it. Each resume also deletes the file named by
 * JioCandidateConstant.FILE_NAME from Util's directory, when one is set.
 */
package com.vallelia.jiocandidate.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.adapter.PreviewDocumentsAdapter;
import com.vallelia.jiocandidate.bean.CandidatePreviewFiles;
import com.vallelia.jiocandidate.bean.Response;
import com.vallelia.jiocandidate.parent.BaseActivity;
import com.vallelia.jiocandidate.serviceImp.DataServiceImpl;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;

import java.io.File;
import java.util.ArrayList;

public class PreviewDocumentActivity extends BaseActivity implements OnClickListener, OnQueryTextListener,
																						OnTouchListener{
	
	// Collection
	public static ArrayList<CandidatePreviewFiles> previewFileList;
	
	// Declarations
	private LinearLayout llParent;
	private ListView lvDocument;
	private SearchView etSearch;
	
	private PreviewDocumentsAdapter mAdapter;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_document_list);
		// The screen must be started with extras holding "CATEGORY"; getExtras() returns null
		// otherwise, and this line throws.
		getActionBar().setTitle(" " + getIntent().getExtras().getString("CATEGORY"));
		Util.resetTimer(mActivity);
		init();
	}
	
	// This method used to perform search operation
	private void doSearch(CharSequence text) {
		// The adapter is refreshed before the filter is applied to the new text. Until the list
		// has loaded there is no adapter and nothing to search.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			mAdapter.getFilter().filter(text);
		}
	}

	private void init() {
		initView();
		initMember();
		initData();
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
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Util.cancelTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Util.resetTimer(mActivity);
		// On a resume after create, the list is still empty, so this is skipped and the task
		// builds the adapter instead. On later resumes the adapter is rebuilt, and the query is
		// cleared so the search box matches the unfiltered list.
		if (previewFileList!=null 
				&& previewFileList.size() > 0) {
			initListView();
			etSearch.setQuery("", false);
			etSearch.clearFocus();
			etSearch.setQueryHint("Search");
		}
		if (!TextUtils.isEmpty(JioCandidateConstant.FILE_NAME)) {
			// The path is the directory string with the file name appended directly, with no
			// separator added.
			File file = new File(Util.getDirectory() + JioCandidateConstant.FILE_NAME);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private void initMember() {
	}
	
	private void initData() {
		// The empty list is set before the task starts, so a failed fetch leaves an empty,
		// non-null list behind.
		previewFileList = new ArrayList<CandidatePreviewFiles>();
		new GetPreviewDocList().execute();
		etSearch.setQueryHint("Search");
	}	
	
	private void initListener() {
		etSearch.setOnQueryTextListener(this);
		llParent.setOnTouchListener(this);
	}
	
	private void initView() {
		llParent = (LinearLayout)findViewById(R.id.ll_parent); 
		lvDocument = (ListView) findViewById(R.id.lv_document);
		etSearch = (SearchView) findViewById(R.id.et_search);
	}
	
	private void initListView(){
		mAdapter = new PreviewDocumentsAdapter(this);
    	mAdapter.setList(previewFileList);
    	mAdapter.setLabel(getIntent().getExtras().getString("CATEGORY"));
    	lvDocument.setAdapter(mAdapter);
    	mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submission to the SearchView's default handling, because
		// filtering already happens as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		try {
			doSearch(newText);
		} catch (Exception e) {
			doSearch(newText);
		}
		// Returning true marks each text change as handled here.
		return true;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both branches reset the timer, so every touch event on the parent layout counts as
		// activity.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			Util.resetTimer(mActivity);
			break;
		default:
		  Util.resetTimer(mActivity);
			break;
		}
		// Returning true consumes the event, so the layout receives the rest of the gesture.
		return true;
	}
	
	public class GetPreviewDocList extends AsyncTask<Void, String, String> {
		ProgressDialog progressDialog;
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mActivity.showProgressDialog(mActivity, "Loading Attached Document, Please Wait...");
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
				DataServiceImpl dataServiceImpl = new DataServiceImpl();
				Response<CandidatePreviewFiles> returnBean = dataServiceImpl.getPreviewFileList(JioCandidateConstant.CANDIDATE_ID,
																						getIntent().getExtras().getString("CATEGORY"),
																					JioCandidateConstant.PASSWORD);
				if (returnBean.isSuccess()) {
					// A fresh list replaces the static one, so repeated loads do not pile up
					// entries.
					previewFileList = new ArrayList<CandidatePreviewFiles>();
					previewFileList.addAll(returnBean.getDataList());
					message = returnBean.getMessage();
				} else {
					message = returnBean.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = JioCandidateConstant.MSG_ERROR_OCCURED_SFDC;
			}
			return message;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// An empty or null result builds the list from the current previewFileList; a failure,
			// an exception included, is shown and closes the screen.
			if (TextUtils.isEmpty(result)) {
				initListView();
			} else {
				showAlert(result, true, JioCandidateConstant.MSG_ALERT);
			}
		}
	}
}
