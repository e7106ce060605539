package com.alnevio.online.fragment;

import android.widget.Toast;

/**
 * Runs on the UI thread when the login or the user's info did not come in time: the progress
 * dialog is closed and the user is told. The chat connection keeps retrying in the background
 * unless the account was signed in elsewhere.
 */
class ReconnectionThread implements Runnable {
	final InitUserInfoThread thread;

	ReconnectionThread(InitUserInfoThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.progressDialog != null && thread.progressDialog.isShowing()) {
			thread.progressDialog.dismiss();
		}
		Toast.makeText(thread.activity, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
