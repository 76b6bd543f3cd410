/*
 * Shows the signed-in user's name and organisation above a list of categories read from
 * LoginActivity.categoryDetails, a static list that the login screen fills before it starts this
 * one. The list is built once during create and again on each resume while the shared list holds
 * entries. Util's timer is started on create, reset on resume, and cancelled when the user leaves
 * or presses back. Back also clears the stored candidate id and password.
 */
package com.vallelia.jiocandidate.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.adapter.CategorysAdapter;
import com.vallelia.jiocandidate.parent.BaseActivity;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;

public class CategoryActivity extends BaseActivity implements OnClickListener{
	
	public static int count = 0;
	
	// Declarations
	private TextView tvName, tvDesig;
	private ListView lvCategory;
	
	private CategorysAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);
		getActionBar().setTitle(" Fill in your details");
		Util.startTimer(mActivity);
		init();
	}

	/**
	 * initView must run first, because initData and initListView use the views it looks up.
	 */
	private void init() {
		initView();
		initMember();
		initData();
		initListView();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Util.cancelTimer();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.cancelTimer();
		// Clearing these leaves the session with no candidate id or password.
		JioCandidateConstant.CANDIDATE_ID = "";
		JioCandidateConstant.PASSWORD = "";
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.resetTimer(mActivity);
		// The shared list is only read here, so on resume its current contents are shown in a
		// freshly built adapter.
		if (LoginActivity.categoryDetails!=null 
				&& LoginActivity.categoryDetails.size() > 0) {
			initListView();
		}
	}

	private void initMember() {
	}
	
	private void initData() {
		tvName.setText(JioCandidateConstant.USER_NAME);
		tvDesig.setText(JioCandidateConstant.USER_ORGANISATION);
	}	
	
	private void initListener() {
	}
	
	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDesig = (TextView) findViewById(R.id.tv_desig);
		lvCategory = (ListView) findViewById(R.id.lv_category);
	}
	
	private void initListView() {
		// Each call creates a new adapter over the same shared list and replaces the one the
		// ListView held.
		mAdapter = new CategorysAdapter(this);
    	mAdapter.setFileDetailsList(LoginActivity.categoryDetails);
    	lvCategory.setAdapter(mAdapter);
    	mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}
}
