package com.vallelia.jiocandidate.parent;

import android.content.Intent;

import com.vallelia.jiocandidate.activity.LoginActivity;

import java.util.TimerTask;

/**
 * Runs when a session has seen no touch for the timer's delay: it closes the open screens and
 * goes back to LoginActivity, which logs the session out as CANDIDATE_ID is still set.
 */
public class MyTimerTask extends TimerTask {

	private final BaseActivity mActivity;

	public MyTimerTask(BaseActivity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public void run() {
		// The timer runs this on its own thread, so the screen is started on the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				// CLEAR_TASK closes every open screen, so Back can't return past the login screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mActivity.startActivity(intent);
			}
		});
	}
}
